/*
 * Adds two double parameters and returns the sum as text in the plain NumberPatterns.PATTERN_REG
 * pattern. The constructor registers both parameters under the names that format later reads, so
 * the names on both sides must stay equal.
 */
package com.renvetro.tms.function.enrichment.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

public class NumberAddition extends EnrichmentFunction implements IEnrichmentFunction
{
	public NumberAddition()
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
		// Plain double arithmetic, so 0.1 plus 0.2 gives 0.30000000000000004 before formatting,
		// and sums past Double.MAX_VALUE become Infinity.
		Double result = Double.valueOf(first.doubleValue() + second.doubleValue());

		return getDoubleAsFormattedString(result.doubleValue(), NumberPatterns.PATTERN_REG, "RESULT");
	}

	public EnrichmentFunctionEnumeration getFunctionId()
	{
		return EnrichmentFunctionEnumeration.NUMBER_ADDITION;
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
	 * Reports the same fixed pattern that format applies to its result.
	 */
	public String getOutputFormat()
	{
		return NumberPatterns.PATTERN_REG;
	}
}
