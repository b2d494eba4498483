/*
 * Returns the larger of two double parameters as text in the plain NumberPatterns.PATTERN_REG
 * pattern, choosing by Double.compareTo rather than by the > operator.
 */
package com.renvetro.tms.function.enrichment.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

public class NumberHighest extends EnrichmentFunction implements IEnrichmentFunction
{
	public NumberHighest()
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

		// compareTo ranks NaN above every value and -0.0 below 0.0, so a NaN input is returned as
		// highest, and on a tie such as 5 and 5 the first is returned.
		if (first.compareTo(second) >= 0)
		{
			return getDoubleAsFormattedString(first.doubleValue(), NumberPatterns.PATTERN_REG, "RESULT");
		}
		
		// Reached only when first ranks strictly below second.
		return getDoubleAsFormattedString(second.doubleValue(), NumberPatterns.PATTERN_REG, "RESULT");
	}
	
	public EnrichmentFunctionEnumeration getFunctionId()
	{
		return EnrichmentFunctionEnumeration.NUMBER_HIGHEST;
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
	 * Same fixed pattern as format applies.
	 */
	public String getOutputFormat()
	{
		return NumberPatterns.PATTERN_REG;
	}
}
