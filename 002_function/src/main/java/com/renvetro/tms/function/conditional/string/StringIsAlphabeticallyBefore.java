/*
 * Conditional function that tests whether the first string sorts before the second, mirroring
 * StringIsAlphabeticallyAfter. Parameters are read with getAsString, a null sorts before any
 * non-null string, and case-sensitive selects compareTo or compareToIgnoreCase.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class StringIsAlphabeticallyBefore extends ConditionalFunction implements IConditionalFunction {
	private static final String FIRST = "first";
	private static final String SECOND = "second";
	private static final String CASE_SENSITIVE = "case-sensitive";

	public StringIsAlphabeticallyBefore() {
		addStringParameterDefinition(FIRST, false, true);
		addStringParameterDefinition(SECOND, false);
		addBooleanParameterDefinition(CASE_SENSITIVE, true);
		markFieldAsNotFullMatched(SECOND);
	}

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String first = getAsString(parameters, FIRST);
		String second = getAsString(parameters, SECOND);

		// Both null gives false. A null first sorts ahead of any second and gives true, and a null
		// second gives false.
		if (first == null && second == null)
			return false;
		if (first == null)
			return true;
		if (second == null)
			return false;

		boolean caseSensitive = getAsBoolean(parameters, CASE_SENSITIVE);
		if (caseSensitive) {
			// With case-sensitive true, "Zebra" is before "apple" because 'Z' is 90 and 'a' is 97;
			// ignoring case reverses that order.
			return first.compareTo(second) < 0;
		} else {
			return first.compareToIgnoreCase(second) < 0;
		}
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_IS_ALPHABETICALLY_BEFORE;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}
}
