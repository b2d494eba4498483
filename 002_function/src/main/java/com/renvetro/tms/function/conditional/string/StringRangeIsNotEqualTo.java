/*
 * Negation of StringRangeIsEqualsTo that inherits its field, from, to, value and case-sensitive
 * parameters and reports STR_RANGE_IS_NOT_EQUAL_TO.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class StringRangeIsNotEqualTo extends StringRangeIsEqualsTo implements IConditionalFunction {

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		// When from lies past the end of field the parent returns false, so this returns true.
		return !super.evaluate(parameters);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_RANGE_IS_NOT_EQUAL_TO;
	}
}
