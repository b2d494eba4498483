/*
 * Takes a double value and a whole-number percentage and returns that share of the value as text
 * in the plain NumberPatterns.PATTERN_REG pattern.
 */
package com.renvetro.tms.function.enrichment.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

public class NumberPercentage
extends EnrichmentFunction
implements IEnrichmentFunction
{
	public NumberPercentage()
	{
		super();
		super.addDoubleParameterDefinition("value", true, true);
		super.addIntegerParameterDefinition("percentage", true);
	}
	
	public String format(FunctionParameters inputParameters)
		throws FunctionInvalidParameterException
	{
		Double value = getAsDouble(inputParameters, "value");
		Integer percentage = getAsInteger(inputParameters, "percentage");
		// The int widens to double before multiplying, so 200 and 15 give 200 * 15 / 100.0 = 30. A
		// percentage above 100 gives more than the value, and a negative one flips its sign.
		Double result = Double.valueOf(value.doubleValue() * percentage.intValue() / 100.0D);
		
		return getDoubleAsFormattedString(result.doubleValue(), NumberPatterns.PATTERN_REG, "RESULT");
	}
	
	public EnrichmentFunctionEnumeration getFunctionId()
	{
		return EnrichmentFunctionEnumeration.NUMBER_PERCENTAGE;
	}
	
	public FunctionGroup getGroupId()
	{
		return FunctionGroup.NUMBER;
	}
	
	public FunctionParameterType getResultType()
	{
		return FunctionParameterType.DOUBLE;
	}
	
	public String getOutputFormat()
	{
		// Same fixed pattern that format applies to the result.
		return NumberPatterns.PATTERN_REG;
	}
}
