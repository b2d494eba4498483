/*
 * Averages two double parameters and returns the mean as text in the plain
 * NumberPatterns.PATTERN_REG pattern, reading the parameters by the names the constructor
 * registers.
 */
package com.renvetro.tms.function.enrichment.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

public class NumberAverage extends EnrichmentFunction implements IEnrichmentFunction
{
	public NumberAverage()
	{
		super();
		super.addDoubleParameterDefinition("first", true, true);
		super.addDoubleParameterDefinition("second", true);
	}
	
	public String format(FunctionParameters inputParameters)
		throws FunctionInvalidParameterException
	{
		Double first = getAsDouble(inputParameters, "first");
		Double second = getAsDouble(inputParameters, "second");
		// The sum is taken before halving: 3 and 4 give 7 / 2.0 = 3.5, but two values near
		// Double.MAX_VALUE overflow to Infinity before the division.
		Double result = Double.valueOf((first.doubleValue() + second.doubleValue()) / 2.0D);
	
		return getDoubleAsFormattedString(result.doubleValue(), NumberPatterns.PATTERN_REG, "RESULT");
	}

	public EnrichmentFunctionEnumeration getFunctionId()
	{
		return EnrichmentFunctionEnumeration.NUMBER_AVERAGE;
	}

	public FunctionGroup getGroupId()
	{
		return FunctionGroup.NUMBER;
	}
	
	public FunctionParameterType getResultType()
	{
		return FunctionParameterType.DOUBLE;
	}
	
	/**
	 * Same fixed pattern as format uses, so callers can tell how the result text is shaped.
	 */
	public String getOutputFormat()
	{
		return NumberPatterns.PATTERN_REG;
	}
}
