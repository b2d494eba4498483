package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class StringRangeIsEqualsTo extends ConditionalFunction implements IConditionalFunction {
	private static final String FIELD = "field";
	private static final String FROM = "from";
	private static final String TO = "to";
	private static final String VALUE = "value";
	private static final String CASE_SENSITIVE = "case-sensitive";

	public StringRangeIsEqualsTo() {
		addStringParameterDefinition(FIELD, false, true);
		addIntegerParameterDefinition(FROM, true);
		addIntegerParameterDefinition(TO, true);
		addStringParameterDefinition(VALUE, true);
		addBooleanParameterDefinition(CASE_SENSITIVE, true);
		markFieldAsNotFullMatched(VALUE);
	}

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String field = (String) parameters.get(FIELD);
		String token = (String) parameters.get(VALUE);

		// A missing field or comparison value is never a match, so the negated subclass treats it
		// as not equal.
		if (field == null || token == null)
			return false;

		boolean caseSensitive = getAsBoolean(parameters, CASE_SENSITIVE);
		int from = getAsInteger(parameters, FROM);
		int to = getAsInteger(parameters, TO);

		// the 'TO' is defined as - inclusive.
		// if value is 0, we will take up to the last string in the field
		// if the TO is bigger than the field length, we'll also take up to the
		// last string in the field

		if (to == 0)
			to = field.length() - 1;
		if (to >= field.length()) // range is - inclusive
			to = field.length() - 1;
		// A start past the last index can never match, so false is returned before substring is
		// reached.
		if (from >= field.length()) // range is - inclusive
			return false;

		if (!caseSensitive) {
			field = field.toLowerCase();
			token = token.toLowerCase();
		}

		// Both ends are inclusive and substring's end is exclusive, hence to + 1. For example,
		// field "ABCDEF" with from 1 and to 3 compares "BCD", and with to 0 it compares "BCDEF".
		return field.substring(from, to + 1).equals(token);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_RANGE_IS_EQUAL_TO;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}
}
