/*
 * Reports the length of the "value" parameter as a decimal string, counting a null value as length
 * 0; the other overrides mark it as a string-group function whose declared result type is integer.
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
 * Calculates the length of a String
 * 
 *
 */
public class StringLength extends EnrichmentFunction implements
		IEnrichmentFunction {

	public StringLength() {
		super.addStringParameterDefinition("value", true, true);
	}

	@Override
	public String format(FunctionParameters parameters)
			throws FunctionInvalidParameterException {

		String input = this.getAsString(parameters, "value");
		if ((input == null)) {
			return "0";
		}
		
		// length counts UTF-16 code units, so "héllo" gives "5" while a character outside the
		// Basic Multilingual Plane, such as an emoji, counts as 2. An empty string gives "0", the
		// same as null.
		return "" + input.length();
	}
	
	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_LENGTH;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}


	@Override
	public FunctionParameterType getResultType() {
		return FunctionParameterType.INTEGER;
	}

	@Override
	public String getOutputFormat() {
		return null;
	}

}
