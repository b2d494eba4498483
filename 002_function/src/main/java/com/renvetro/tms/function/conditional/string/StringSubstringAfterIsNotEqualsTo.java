/*
 * Negation of StringSubstringAfterEqualsTo that reuses its field, token, value and case-sensitive
 * parameters.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;

public class StringSubstringAfterIsNotEqualsTo extends StringSubstringAfterEqualsTo {

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		// A token absent from field makes the parent false, so this returns true.
		return !super.evaluate(parameters);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_SUBSTRING_AFTER_IS_NOT_EQUAL_TO;
	}
}
