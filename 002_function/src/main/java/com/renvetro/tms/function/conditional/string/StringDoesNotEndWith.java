/*
 * Negation of StringEndsWith that reuses the inherited parameter definitions and reports its own
 * function id. The group is returned again as STRING, the same as in the parent.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class StringDoesNotEndWith extends StringEndsWith implements IConditionalFunction {

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		// The parent returns false for a null value or postfix, so either one being missing makes
		// this return true.
		return !super.evaluate(parameters);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_DOES_NOT_END_WITH;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}
}
