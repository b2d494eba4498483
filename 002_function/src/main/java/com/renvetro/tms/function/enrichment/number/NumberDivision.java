/*
 * Divides one double parameter by another and returns the quotient as text in the plain
 * NumberPatterns.PATTERN_REG pattern, after rejecting a zero divisor with an invalid-parameter
 * exception that names the divisor.
 */
package com.renvetro.tms.function.enrichment.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

public class NumberDivision
extends EnrichmentFunction
implements IEnrichmentFunction
{
	public NumberDivision()
	{
		super();
		super.addDoubleParameterDefinition("divident", true, true);
		super.addDoubleParameterDefinition("divisor", true);
	}
	
	public String format(FunctionParameters inputParameters)
		throws FunctionInvalidParameterException
	{
		Double divident = getAsDouble(inputParameters, "divident");
		Double divisor = getAsDouble(inputParameters, "divisor");
		
		// Exact comparison: 0.0 and -0.0 both match, but a tiny divisor such as 1e-300 passes, so
		// 1e10 over it overflows to Infinity, and a NaN divisor also passes and yields NaN.
		if (divisor.doubleValue() == 0.0D)
		{
			throw FunctionInvalidParameterException.createInvalidNumber(getDescriptor(), "divisor", divisor);
		}
		
		// Example: divident 7 and divisor 2 give 3.5.
		Double result = Double.valueOf(divident.doubleValue() / divisor.doubleValue());
		
		return getDoubleAsFormattedString(result.doubleValue(), NumberPatterns.PATTERN_REG, "RESULT");
	}
	
	public EnrichmentFunctionEnumeration getFunctionId()
	{
		return EnrichmentFunctionEnumeration.NUMBER_DIVISION;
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
