/*
 * Returns whichever of two string parameters sorts later in natural String order. It puts both
 * values in a list, sorts the list and takes the second entry. The constructor registers "first"
 * and "second", which format reads by name, and the other overrides mark it as a string-group
 * function with a string result and no output format.
 */
package com.renvetro.tms.function.enrichment.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.ArrayList;
import java.util.Collections;

/**
 * String last alphabetically function takes two parameters: first and second and returns last value in alphabetical order
 * 
 *
 */
public class StringLastAlphabetically extends EnrichmentFunction implements
		IEnrichmentFunction {

	public StringLastAlphabetically() {
		super.addStringParameterDefinition("first", true, true);
		super.addStringParameterDefinition("second", true);
	}

	@Override
	public String format(FunctionParameters parameters)
			throws FunctionInvalidParameterException {

		String first = this.getAsString(parameters, "first");
		String second = this.getAsString(parameters, "second");

		ArrayList<String> input = new ArrayList<String>();
		input.add(first);
		input.add(second);

		// Natural order compares UTF-16 code units, so uppercase ASCII letters sort before
		// lowercase ones: "apple" and "Banana" sort to ["Banana", "apple"], and "apple" is
		// returned.
		Collections.sort(input);

		// Return the last value
		return input.get(1);
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_LAST_ALPHABETICALLY;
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
