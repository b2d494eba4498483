/*
 * Conditional function that reports whether its single value parameter can be read as a double.
 * evaluate returns true when getAsDouble succeeds and false when it throws
 * FunctionInvalidParameterException. getFunctionId and getGroupId place it under NUMBER_IS_VALID
 * in the NUMBER group.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class NumberIsValid extends ConditionalFunction implements IConditionalFunction {
	private static final String VALUE = "value";

	public NumberIsValid() {
		addDoubleParameterDefinition(VALUE, true, true);
	}

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		// the value is valid if it can be read as a double
		try {
			getAsDouble(parameters, VALUE);
		} catch (FunctionInvalidParameterException e) {
			// A failed read is the answer rather than an error, so the exception is caught here
			// and becomes false instead of reaching the caller.
			return false;
		}
		return true;
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_VALID;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
