/*
 * Formats one double parameter with a decimal pattern that the caller picks from NumberPatterns
 * and returns the text. The constructor registers the value and the pattern parameter under the
 * names that format reads back.
 */
package com.renvetro.tms.function.enrichment.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

public class NumberFormatter
extends EnrichmentFunction
implements IEnrichmentFunction
{
	public NumberFormatter()
	{
		super();
		super.addDoubleParameterDefinition("value", true, true);
		// Offered choices: #,##0.### turns 1234.5678 into 1,234.568, rounded to at most three
		// decimals, while #,##0.000 turns 2 into 2.000.
		super.addStringParameterDefinition("output_format", true, NumberPatterns.getIns().getDecimalPatterns(), false, true);
	}
	
	public String format(FunctionParameters inputParameters)
		throws FunctionInvalidParameterException
	{
		Double value = getAsDouble(inputParameters, "value");
		String output_pattern = getAsString(inputParameters, "output_format");
		
		// The chosen pattern string fills both the pattern slot and the slot that the other number
		// functions fill with RESULT or a parameter name.
		return getDoubleAsFormattedString(value.doubleValue(), output_pattern, output_pattern);
	}
	
	public EnrichmentFunctionEnumeration getFunctionId()
	{
		return EnrichmentFunctionEnumeration.NUMBER_FORMATTER;
	}
	
	public FunctionGroup getGroupId()
	{
		return FunctionGroup.NUMBER;
	}
	
	public FunctionParameterType getResultType()
	{
		return FunctionParameterType.DOUBLE;
	}
	
	public String getOutputFormatField()
	{
		return "output_format";
	}
	
	public String getOutputFormat()
	{
		return "";
	}
}
