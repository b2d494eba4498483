/*
 * Uppercases the first character of the value parameter and leaves the rest as it is; null or
 * empty input gives an empty string.
 */
package com.renvetro.tms.function.enrichment.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.Locale;

public class StringCapitalizedFirst extends EnrichmentFunction implements IEnrichmentFunction {
	public StringCapitalizedFirst() {
		super.addStringParameterDefinition("value", true, true);
	}
	
	@Override
	public String format(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String value = getAsString(parameters, "value");
		if (value==null || value.length() == 0) return "";
		// substring(0, 1) takes the first UTF-16 char; for example "hello" becomes "H" + "ello",
		// so "Hello". The rest of the string is never lowercased.
		String firstLetter = value.substring(0, 1);
		// Locale.ENGLISH makes the result independent of the default locale; under a Turkish
		// locale, for instance, "i" would uppercase to a dotted capital I.
		return firstLetter.toUpperCase(Locale.ENGLISH) + value.substring(1);
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_CAPITALIZED_FIRST;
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
