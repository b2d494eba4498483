/*
 * Converts the "value" parameter to upper case, giving an empty string for null or empty input.
 * The other overrides mark it as a string-group function with a string result and no output
 * format.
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

/**
 * Converts a String to Upper Case
 * 
 *
 */
public class StringToUpperCase extends EnrichmentFunction implements
		IEnrichmentFunction {

	public StringToUpperCase() {
		super.addStringParameterDefinition("value", true, true);
	}

	@Override
	public String format(FunctionParameters parameters)
			throws FunctionInvalidParameterException {

		String input = this.getAsString(parameters, "value");

		if ((input == null) || (input.length() == 0)) {
			return "";
		} else {
			// Under a Turkish default locale, "title".toUpperCase() would turn "i" into a dotted
			// İ; with the fixed English locale, "i" becomes "I" whatever the default. "ß" maps to
			// "SS", so the result can be longer than the input.
			return input.toUpperCase(Locale.ENGLISH);
		}
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_TO_UPPER_CASE;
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
