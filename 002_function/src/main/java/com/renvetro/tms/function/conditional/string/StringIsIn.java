/*
 * Conditional function that tests whether a string occurs in a collection of strings read through
 * getAsStringCollection. With case-sensitive true it relies on the collection's own contains.
 * Otherwise it scans the elements and compares each one with equalsIgnoreCase.
 */
package com.renvetro.tms.function.conditional.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.Collection;

public class StringIsIn extends ConditionalFunction implements IConditionalFunction {
	private static final String VALUE = "value";
	private static final String COLLECTION = "collection";
	private static final String CASE_SENSITIVE = "case-sensitive";

	public StringIsIn() {
		addStringParameterDefinition(VALUE, false, true);
		addCollectionParameterDefinition(COLLECTION, false);
		addBooleanParameterDefinition(CASE_SENSITIVE, true);
	}

	@Override
	public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String value = getAsString(parameters, VALUE);
		Collection<String> list = getAsStringCollection(parameters, COLLECTION);
		boolean caseSensitive = getAsBoolean(parameters, CASE_SENSITIVE);

		// case insensitive compare..
		if (!caseSensitive) {
			// A null value cannot call equalsIgnoreCase, so the check falls back to the
			// collection's own contains for null.
			if(value == null)
				return list.contains(value);
			
			for(String str : list) {
				// Null elements are skipped, since they could never match a non-null value.
				if(str == null)
					continue;
				if (value.equalsIgnoreCase(str))
					return true;
			}
			return false;
		}

		// On the case-sensitive path, {"Red", "Blue"} contains "Red" but not "red".
		return list.contains(value);
	}

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.STR_IS_IN;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}
}
