/*
 * Conditional function that tests whether the first string sorts after the second, using
 * String.compareTo or, when case-sensitive is false, compareToIgnoreCase. A null string counts as
 * sorting before any non-null string, and two nulls are not ordered.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class StringIsAlphabeticallyAfter extends ConditionalFunction implements IConditionalFunction {
	private static final String FIRST = "first";
	private static final String SECOND = "second";
	private static final String CASE_SENSITIVE = "case-sensitive";

	public StringIsAlphabeticallyAfter() {
		addStringParameterDefinition(FIRST, false, true);
		addStringParameterDefinition(SECOND, false);
		addBooleanParameterDefinition(CASE_SENSITIVE, true);
		markFieldAsNotFullMatched(SECOND);
	}

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String first = (String) parameters.get(FIRST);
		String second = (String) parameters.get(SECOND);

		// Both null gives false. A null first also gives false, because null sorts lowest, and a
		// null second gives true.
		if (first == null && second == null)
			return false;
		if (first == null)
			return false;
		if (second == null)
			return true;

		boolean caseSensitive = getAsBoolean(parameters, CASE_SENSITIVE);
		if (caseSensitive) {
			// compareTo orders by UTF-16 code units, so "a" (97) sorts after "B" (66) here, while
			// compareToIgnoreCase puts "a" before "B".
			return first.compareTo(second) > 0;
		} else {
			return first.compareToIgnoreCase(second) > 0;
		}
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_IS_ALPHABETICALLY_AFTER;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}
}
