/*
 * Conditional function that checks whether a string value begins with a prefix, optionally
 * ignoring case. The constructor registers value, prefix and case-sensitive, and evaluate reads
 * them by those keys. StringDoesNotStartWith extends it to negate the answer.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class StringStartsWith extends ConditionalFunction implements IConditionalFunction {

	private static final String VALUE = "value";
	private static final String PREFIX = "prefix";
	private static final String CASE_SENSITIVE = "case-sensitive";

	public StringStartsWith() {
		addStringParameterDefinition(VALUE, false, true);
		addStringParameterDefinition(PREFIX, true);
		addBooleanParameterDefinition(CASE_SENSITIVE, true);
		markFieldAsNotFullMatched(PREFIX);
	}

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String value = (String) parameters.get(VALUE);
		String prefix = (String) parameters.get(PREFIX);

		// A null value or prefix yields false before case-sensitive is even read, so a missing
		// flag does not matter in that case.
		if (value == null || prefix == null)
			return false;

		boolean caseSensitive = getAsBoolean(parameters, CASE_SENSITIVE);
		if (!caseSensitive) {
			// "Invoice-42" starts with "INV" only after both sides are lowered.
			value = value.toLowerCase();
			prefix = prefix.toLowerCase();
		}

		// An empty prefix matches any value.
		return value.startsWith(prefix);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_STARTS_WITH;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}
}
