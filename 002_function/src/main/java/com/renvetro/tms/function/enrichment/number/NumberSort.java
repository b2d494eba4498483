/*
 * Sorts two numbers and returns them as one string, joined by a separator. format reads two
 * doubles, a descending flag and a separator from the parameters, orders the pair with
 * Collections.sort, formats each with the same decimal pattern and joins them; the declared result
 * type is STRING.
 */
package com.renvetro.tms.function.enrichment.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.ArrayList;
import java.util.Collections;

public class NumberSort extends EnrichmentFunction implements IEnrichmentFunction {
	public NumberSort() {
		super.addDoubleParameterDefinition("first", true, true);
		super.addDoubleParameterDefinition("second", true);
		super.addBooleanParameterDefinition("descending", true);
		super.addStringParameterDefinition("separator", false);
	}
	
	@Override
	public String format(FunctionParameters parameters) throws FunctionInvalidParameterException {
		Double first = getAsDouble(parameters, "first");
		Double second = getAsDouble(parameters, "second");
		Boolean descOrder = getAsBoolean(parameters, "descending");
		String separator = getAsString(parameters, "separator");
		
		// The two values go into a list so that Collections.sort can order them; for example
		// first=5, second=2 and descending=false gives [2.0, 5.0], and so "2" + separator + "5".
		ArrayList<Double> input = new ArrayList<Double>();
		input.add(first);
		input.add(second);
		
		// descOrder is unboxed here, so a null Boolean from getAsBoolean would throw
		// NullPointerException before any sorting.
		if (!descOrder)
		{
			Collections.sort(input);
		}
		else
		{
			Collections.sort(input, Collections.reverseOrder());			
		}

		StringBuilder result = new StringBuilder();
		result.append(getDoubleAsFormattedString(input.get(0).doubleValue(), "########0.########", "RESULT"));
		// If getAsString returns null, StringBuilder.append adds the four characters "null"
		// between the numbers.
		result.append(separator);
		result.append(getDoubleAsFormattedString(input.get(1).doubleValue(), "########0.########", "RESULT"));

		return result.toString();
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.NUMBER_SORT;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
	
	@Override
	public FunctionParameterType getResultType() {
		return FunctionParameterType.STRING;
	}

	/**
	 * Returns null because the numbers are already formatted inside format and the result is a
	 * joined string.
	 */
	@Override
	public String getOutputFormat() {
		return null;
	}

}
