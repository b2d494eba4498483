/*
 * Returns whichever of two strings comes first in natural String order, by placing both in a list
 * and sorting it.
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

public class StringFirstAlphabetically extends EnrichmentFunction implements IEnrichmentFunction {
	public StringFirstAlphabetically() {
		super.addStringParameterDefinition("first", true, true);
		super.addStringParameterDefinition("second", true);
	}
	
	@Override
	public String format(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String first = getAsString(parameters, "first");
		String second = getAsString(parameters, "second");
		
		ArrayList<String> input = new ArrayList<String>();
		input.add(first);
		input.add(second);
		
		// Natural order is String.compareTo, which is case-sensitive and compares UTF-16 code
		// units, so "Zebra" sorts before "apple"; a null element makes the sort throw
		// NullPointerException.
		Collections.sort(input);
		
		// When the two strings are equal, either one is returned, since they have the same
		// content.
		return input.get(0);
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_FIRST_ALPHABETICALLY;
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
