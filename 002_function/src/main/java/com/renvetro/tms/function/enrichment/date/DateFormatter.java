/*
 * Turns one date parameter into text using an output pattern picked by the caller. The constructor
 * registers the date and the pattern parameter with the base class. format reads both back by the
 * same names and hands them to the base date formatting helper together with the pattern
 * parameter's name.
 */
package com.renvetro.tms.function.enrichment.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.Date;

public class DateFormatter extends EnrichmentFunction implements IEnrichmentFunction
{
	public DateFormatter()
	{
		super();
		super.addDateParameterDefinition("value", true, true);
		// The offered patterns are the list held by the shared DatePatterns instance, not the
		// fixed yyyy/MM/dd pattern that DateSort uses.
		super.addStringParameterDefinition("output_format", true, DatePatterns.getIns().getDatePatterns(), false, true);
	}
	
	@Override
	public String format(FunctionParameters parameters)
		throws FunctionInvalidParameterException
	{
		// Text in the "format" pattern first, else a millisecond count since the epoch
		Date value = getAsDate(parameters, "value");
		
		String output_pattern = getAsString(parameters, "output_format");
		
		return getDateAsFormattedString(value, output_pattern, "output_format");
	}
	
	public EnrichmentFunctionEnumeration getFunctionId()
	{
		return EnrichmentFunctionEnumeration.DATE_FORMATTER;
	}
	
	public FunctionGroup getGroupId()
	{
		return FunctionGroup.DATE;
	}
	
	public FunctionParameterType getResultType()
	{
		return FunctionParameterType.DATE;
	}
	
	public String getOutputFormatField()
	{
		return "output_format";
	}
	
	/**
	 * Empty because the pattern varies per call and is read from the parameter named by
	 * getOutputFormatField.
	 */
	public String getOutputFormat()
	{
		return "";
	}
}
