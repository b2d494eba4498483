/*
 * Inverts the substring-before equality check, reusing its parameter definitions and group.
 * Because the parent returns false on a missing field, token or value, this check returns true in
 * that case.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;

public class StringSubstringBeforeIsNotEqualsTo extends StringSubstringBeforeEqualsTo
{
	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
	{
		return !super.evaluate(parameters);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId()
	{
		return ConditionalFunctionEnumeration.STR_SUBSTRING_BEFORE_IS_NOT_EQUAL_TO;
	}
}
