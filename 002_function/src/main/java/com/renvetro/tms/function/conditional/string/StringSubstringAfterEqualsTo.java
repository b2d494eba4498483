/*
 * Conditional function that finds the first occurrence of token in field and checks whether
 * everything after it equals value, with an optional case-insensitive mode. All three strings must
 * be present. StringSubstringAfterIsNotEqualsTo extends it and negates the result.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class StringSubstringAfterEqualsTo extends ConditionalFunction implements IConditionalFunction {
	private static final String FIELD = "field";
	private static final String VALUE = "value";
	private static final String TOKEN = "token";
	private static final String CASE_SENSITIVE = "case-sensitive";

	public StringSubstringAfterEqualsTo() {
		addStringParameterDefinition(FIELD, false, true);
		addStringParameterDefinition(TOKEN, true);
		addStringParameterDefinition(VALUE, true);
		addBooleanParameterDefinition(CASE_SENSITIVE, true);
		markFieldAsNotFullMatched(TOKEN);
	}

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String field = (String) parameters.get(FIELD);
		String token = (String) parameters.get(TOKEN);
		String value = getAsString(parameters, VALUE);

		// Any null among field, token or value gives false.
		if (field == null || token == null || value == null)
			return false;

		boolean caseSensitive = getAsBoolean(parameters, CASE_SENSITIVE);

		if (!caseSensitive) {
			field = field.toLowerCase();
			token = token.toLowerCase();
		}

		// indexOf finds the first occurrence, so for field "a=b=c" and token "=" the remainder is
		// "b=c".
		int pos = field.indexOf(token);
		if (pos < 0)
			return false;

		// Value is lowered only here, once the token has been found, and it is compared against
		// the already lowered remainder.
		if (!caseSensitive) {
			field = field.toLowerCase();
			token = token.toLowerCase();
			value = value.toLowerCase();
		}

		// If the token ends the field, the remainder is empty and only an empty value matches; for
		// example, field "key:" with token ":" gives pos 3 and substring(4, 4).
		return field.substring(pos + token.length(), field.length()).equals(value);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_SUBSTRING_AFTER_IS_EQUAL_TO;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}
}
