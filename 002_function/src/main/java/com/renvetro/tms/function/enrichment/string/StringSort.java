/*
 * Joins two string parameters in sorted order, optionally with a separator between them. format
 * reads "first", "second", the "descending" and "case-sensitive" flags and the optional
 * "separator". It sorts the two values with StringComparator and appends them in list order. The
 * remaining overrides mark it as a string-group function with a string result and no output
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

import java.util.ArrayList;
import java.util.Collections;

/**
 * String sort function takes 5 parameters: first, second, case-sensitive, descending and separator
 * 
 *
 */

public class StringSort extends EnrichmentFunction implements
		IEnrichmentFunction {

	public StringSort() {
		super.addStringParameterDefinition("first", true, true);
		super.addStringParameterDefinition("second", true);
		super.addBooleanParameterDefinition("case-sensitive", true);
		super.addBooleanParameterDefinition("descending", true);
		// The separator is the only parameter defined with false as its second argument, and
		// format accepts it being null.
		super.addStringParameterDefinition("separator", false);
	}

	@Override
	public String format(FunctionParameters parameters)
			throws FunctionInvalidParameterException {

		String first = this.getAsString(parameters, "first");
		String second = this.getAsString(parameters, "second");
		// Holds the descending flag; the comparator takes its opposite, ascending, together with
		// case-sensitive.
		Boolean order = this.getAsBoolean(parameters, "descending");
		Boolean caseSensitive = this.getAsBoolean(parameters, "case-sensitive");
		String separator = this.getAsString(parameters, "separator");


		// A two-element list lets Collections.sort order the pair, so the entry at index 0
		// afterwards is whichever value the comparator puts first.
		ArrayList<String> input = new ArrayList<String>();
		input.add(first);
		input.add(second);		

		// Sort the values using Comparator
		Collections.sort(input, new StringComparator(caseSensitive, !order));

		// Format the values
		StringBuilder result = new StringBuilder();
		// Example: first "b", second "a", both flags false and separator "," sort ascending to
		// ["a", "b"] and give "a,b"; with descending true the order flips to "b,a".
		result.append(input.get(0));
		// An absent separator joins the two values directly.
		if (separator != null)
			result.append(separator);
		result.append(input.get(1));

		return result.toString();
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_SORT;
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
