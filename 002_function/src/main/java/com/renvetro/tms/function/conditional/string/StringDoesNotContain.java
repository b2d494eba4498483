/*
 * Negation of StringContains: it inherits the constructor, and with it the same value, token and
 * case-sensitive parameters, and evaluate returns the opposite result.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class StringDoesNotContain extends StringContains implements IConditionalFunction {

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		// A null value or token makes the parent return false, so this returns true.
		return !super.evaluate(parameters);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_DOES_NOT_CONTAIN;
	}
}
