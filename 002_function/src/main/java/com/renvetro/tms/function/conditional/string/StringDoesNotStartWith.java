/*
 * Negation of StringStartsWith that reuses its inherited value, prefix and case-sensitive
 * parameters under its own function id.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class StringDoesNotStartWith extends StringStartsWith implements IConditionalFunction {

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		// A null value or prefix makes the parent false, so this returns true.
		return !super.evaluate(parameters);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_DOES_NOT_START_WITH;
	}
}
