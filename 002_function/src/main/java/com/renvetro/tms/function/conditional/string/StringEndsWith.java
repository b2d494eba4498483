/*
 * Conditional function that checks whether a string value ends with a postfix, with an optional
 * case-insensitive mode. The constructor registers value, postfix and case-sensitive, and evaluate
 * reads them by those keys. StringDoesNotEndWith extends it and negates the result.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class StringEndsWith extends ConditionalFunction implements IConditionalFunction {
	private static final String VALUE = "value";
	private static final String POSTFIX = "postfix";
	private static final String CASE_SENSITIVE = "case-sensitive";

	public StringEndsWith() {
		addStringParameterDefinition(VALUE, false, true);
		addStringParameterDefinition(POSTFIX, false);
		addBooleanParameterDefinition(CASE_SENSITIVE, true);
		markFieldAsNotFullMatched(POSTFIX);
	}

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String value = (String) parameters.get(VALUE);
		String postfix = (String) parameters.get(POSTFIX);

		// A null value or postfix yields false instead of an exception.
		if (value == null || postfix == null)
			return false;

		boolean caseSensitive = getAsBoolean(parameters, CASE_SENSITIVE);
		// Lowering both strings lets "REPORT.CSV" end with ".csv" when case-sensitive is false.
		if (!caseSensitive) {
			value = value.toLowerCase();
			postfix = postfix.toLowerCase();
		}

		// An empty postfix matches any value.
		return value.endsWith(postfix);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_ENDS_WITH;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}
}
