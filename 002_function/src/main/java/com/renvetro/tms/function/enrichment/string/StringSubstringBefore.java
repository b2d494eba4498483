/*
 * Returns the part of the "value" string that comes before the first occurrence of the "before"
 * text. Each of these cases gives an empty string: null or empty input, a missing or blank search
 * text, a match at the very start, and no match at all.
 */
package com.renvetro.tms.function.enrichment.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

/**
 * Get all the information of the string from the beginning to the first match
 * of a value
 * 
 *
 */
public class StringSubstringBefore extends EnrichmentFunction implements
		IEnrichmentFunction {

	public StringSubstringBefore() {
		super.addStringParameterDefinition("value", true, true);
		super.addStringParameterDefinition("before", false);
	}

	@Override
	public String format(FunctionParameters parameters)
			throws FunctionInvalidParameterException {

		String input = this.getAsString(parameters, "value");

		// if input value is null or empty String, return empty String.
		if ((input == null) || (input.length() == 0)) {
			return "";
		}

		String sBefore = this.getAsString(parameters, "before");
		// The trim only decides whether the search text is blank; the search itself uses sBefore
		// untrimmed, so " -" matches only a space followed by a dash.
		if ((sBefore == null) || (sBefore.trim().length() == 0)) {
			return "";
		}

		int endIndex = input.indexOf(sBefore);
		
		// indexOf gives -1 when there is no match and 0 when the input starts with the search
		// text, and both cases give "". For "abc-def" with "-", the index is 3 and the result is
		// "abc".
		if (endIndex > 0) {
			return input.substring(0, endIndex);
		} else {
			return "";
		}
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_SUBSTRING_BEFORE;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}

	@Override
	public FunctionParameterType getResultType() {
		return FunctionParameterType.STRING;
	}

	@Override
	public String getOutputFormat() {
		return null;
	}
}
