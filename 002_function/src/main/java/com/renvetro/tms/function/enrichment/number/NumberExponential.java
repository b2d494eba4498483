/*
 * Raises a double base to a double exponent with Math.pow and returns the power as text in the
 * plain NumberPatterns.PATTERN_REG pattern; no input is checked before the call.
 */
package com.renvetro.tms.function.enrichment.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

public class NumberExponential
extends EnrichmentFunction
implements IEnrichmentFunction
{
	public NumberExponential()
	{
		super();
		super.addDoubleParameterDefinition("base", true, true);
		super.addDoubleParameterDefinition("exponent", true);
	}
	
	public String format(FunctionParameters inputParameters)
		throws FunctionInvalidParameterException
	{
		Double base = getAsDouble(inputParameters, "base");
		Double exponent = getAsDouble(inputParameters, "exponent");
		// Math.pow rules decide edge cases: pow(2, 10) is 1024, any base to exponent 0 is 1, a
		// negative base with a fractional exponent such as -8 and 1/3 gives NaN, and pow(10, 400)
		// overflows to Infinity.
		Double result = Double.valueOf(Math.pow(base.doubleValue(), exponent.doubleValue()));
		
		return getDoubleAsFormattedString(result.doubleValue(), NumberPatterns.PATTERN_REG, "RESULT");
	}
	
	public EnrichmentFunctionEnumeration getFunctionId()
	{
		return EnrichmentFunctionEnumeration.NUMBER_EXPONENTIAL;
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
		return NumberPatterns.PATTERN_REG;
	}
}
