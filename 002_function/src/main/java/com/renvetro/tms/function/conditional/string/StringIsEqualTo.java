/*
 * Conditional function that tests two strings for equality, exactly or ignoring case as the
 * case-sensitive parameter chooses. StringIsNotEqualTo extends it and inherits these parameter
 * definitions. Unlike StringContains or StringStartsWith, the constructor does not pass the second
 * parameter to markFieldAsNotFullMatched.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class StringIsEqualTo extends ConditionalFunction implements IConditionalFunction {
	private static final String FIRST = "first";
	private static final String SECOND = "second";
	private static final String CASE_SENSITIVE = "case-sensitive";

	public StringIsEqualTo() {
		addStringParameterDefinition(FIRST, false, true);
		addStringParameterDefinition(SECOND, false);
		addBooleanParameterDefinition(CASE_SENSITIVE, true);
	}

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String first = (String) parameters.get(FIRST);
		String second = (String) parameters.get(SECOND);

		// Any null operand gives false, so two nulls are not treated as equal.
		if (first == null || second == null)
			return false;

		boolean caseSensitive = getAsBoolean(parameters, CASE_SENSITIVE);
		if (caseSensitive) {
			return first.equals(second);
		} else {
			// equalsIgnoreCase makes "Abc" equal to "aBC", which equals would reject.
			return first.equalsIgnoreCase(second);
		}
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_IS_EQUAL_TO;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}
}
