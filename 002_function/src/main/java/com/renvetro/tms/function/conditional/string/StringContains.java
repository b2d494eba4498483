/*
 * Conditional function that checks whether a string value contains a token, optionally ignoring
 * case. The constructor registers the value, token and case-sensitive parameters, and evaluate
 * reads them back from the FunctionParameters by the same keys.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class StringContains extends ConditionalFunction implements IConditionalFunction {
	private static final String VALUE = "value";
	private static final String TOKEN = "token";
	private static final String CASE_SENSITIVE = "case-sensitive";

	public StringContains() {
		addStringParameterDefinition(VALUE, true, true);
		addStringParameterDefinition(TOKEN, true);
		addBooleanParameterDefinition(CASE_SENSITIVE, true);
		markFieldAsNotFullMatched(TOKEN);
	}

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String value = (String) parameters.get(VALUE);
		String token = (String) parameters.get(TOKEN);

		// A missing value or token makes the test false rather than throwing, and case-sensitive
		// is not read at all in that case.
		if (value == null || token == null)
			return false;

		boolean caseSensitive = getAsBoolean(parameters, CASE_SENSITIVE);
		// Both sides are lowered, so value "Hello" with token "ELL" matches when case-sensitive is
		// false.
		if (!caseSensitive) {
			value = value.toLowerCase();
			token = token.toLowerCase();
		}

		// An empty token is contained in every string, so it yields true.
		return value.contains(token);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_CONTAINS;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}
}
