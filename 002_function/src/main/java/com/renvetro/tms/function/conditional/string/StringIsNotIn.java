/*
 * Negation of StringIsIn that keeps the inherited value, collection and case-sensitive parameters
 * but reports STR_IS_NOT_IN.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class StringIsNotIn extends StringIsIn implements IConditionalFunction {

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		// An empty collection makes the parent false, so any value is reported as not in it.
		return !super.evaluate(parameters);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_IS_NOT_IN;
	}
}
