/*
 * Cuts part of the "value" string from the zero-based index "from" up to, but not including, an
 * optional index "to", as String.substring does. Null or empty input, a from at or past the end,
 * or a to that exceeds the length or is not after from each give an empty string instead of a cut.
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
 * Make a cut of text from a string.
 * 
 *
 */
public class StringSubstring extends EnrichmentFunction implements
		IEnrichmentFunction {

	public StringSubstring() {
		super.addStringParameterDefinition("value", true, true);
		super.addIntegerParameterDefinition("from", true);
		super.addIntegerParameterDefinition("to", false);
	}

	@Override
	public String format(FunctionParameters parameters)
			throws FunctionInvalidParameterException {

		String input = this.getAsString(parameters, "value");

		// if input value is null or empty String, return empty String.
		if ((input == null) || (input.length() == 0)) {
			return "";
		}

		int beginIndex = this.getAsInteger(parameters, "from");
		// "to" is read as a string so that a missing or empty value selects the open-ended branch.
		// Otherwise Integer.valueOf parses it, and it throws NumberFormatException on non-numeric
		// text.
		String sEndIndex = this.getAsString(parameters, "to");

		if ((sEndIndex != null) && (sEndIndex.length() > 0)) {
			int endIndex = Integer.valueOf(sEndIndex);
			// For "abcdef" with from 1: to 4 gives "bcd", while to 1 or to 7 gives "".
			if ((beginIndex >= endIndex) || (endIndex > input.length())) {
				return "";
			}

			return input.substring(beginIndex, endIndex);
		} else {
			// With no end index, from 2 on "abcdef" gives "cdef", while from 6 or more gives "".
			if (beginIndex >= input.length()) {
				return "";
			}
			
			return input.substring(beginIndex);
		}
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_SUBSTRING;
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
