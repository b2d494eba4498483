/*
 * Decides whether the part of a field's text before the first occurrence of a token equals a given
 * value, optionally ignoring case. The constructor declares the four parameters and evaluate reads
 * them back from the supplied parameters; StringSubstringBeforeIsNotEqualsTo extends it and
 * inverts the result.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class StringSubstringBeforeEqualsTo extends ConditionalFunction implements IConditionalFunction
{
	private static final String FIELD = "field";
	private static final String VALUE = "value";
	private static final String TOKEN = "token";
	private static final String CASE_SENSITIVE = "case-sensitive";

	public StringSubstringBeforeEqualsTo()
	{
		this.addStringParameterDefinition(	FIELD, 				false, 	true);
		this.addStringParameterDefinition(	TOKEN,					true);
		this.addStringParameterDefinition(	VALUE, 					true);
		this.addBooleanParameterDefinition(	CASE_SENSITIVE, 		true);
		
		this.markFieldAsNotFullMatched(TOKEN);
	}
	
	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
	{
		// field and token are cast directly, so a non-String value under either name throws
		// ClassCastException.
		String field 	= (String)parameters.get(FIELD);
		String token 	= (String)parameters.get(TOKEN);
		String value 	= getAsString(parameters, VALUE);
		
		// Any missing input yields false rather than an exception.
		if(field == null || token == null || value == null)
		{
			return false;
		}
		
		boolean caseSensitive  = getAsBoolean(parameters, CASE_SENSITIVE);
		
		// Field, token and value are all lowered, so the comparison below ignores case.
		if(!caseSensitive)
		{
			field 	= field.toLowerCase();
			token 	= token.toLowerCase();
			value 	= value.toLowerCase();
		}
		
		// Only the first occurrence counts: field "a-b-c" with token "-" gives pos 1 and prefix
		// "a". An empty token gives pos 0.
		int pos = field.indexOf(token);
		
		// token not found: compare against an empty prefix
		if(pos < 0)
		{
			pos = 0;
		}
		
		// When the token is absent, only an empty value can match.
		return field.substring(0, pos).equals(value);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId()
	{
		return ConditionalFunctionEnumeration.STR_SUBSTRING_BEFORE_IS_EQUAL_TO;
	}

	@Override
	public FunctionGroup getGroupId()
	{
		return FunctionGroup.STRING;
	}
}
