/*
 * Multiplies two double parameters and returns the product as text in the plain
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

public class NumberMultiplication
extends EnrichmentFunction
implements IEnrichmentFunction
{
	public NumberMultiplication()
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
		// Plain double arithmetic: 2.5 times 4 gives 10.0, products past Double.MAX_VALUE become
		// Infinity, and zero times Infinity is NaN; nothing is checked before formatting.
		Double result = Double.valueOf(first.doubleValue() * second.doubleValue());

		return getDoubleAsFormattedString(result.doubleValue(), NumberPatterns.PATTERN_REG, "RESULT");
	}
	
	public EnrichmentFunctionEnumeration getFunctionId()
	{
		return EnrichmentFunctionEnumeration.NUMBER_MULTIPLICATION;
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
	 * Reports the same fixed pattern that format applies to the product.
	 */
	public String getOutputFormat()
	{
		return NumberPatterns.PATTERN_REG;
	}
}
