/*
 * Takes two dates, orders them ascending, or descending when the descending flag is true, and
 * returns them joined as text with the separator between. Both dates are always written with the
 * fixed DatePatterns.PATTERN_REG pattern, whatever form they arrived in, and the result type is
 * reported as a string.
 */
package com.renvetro.tms.function.enrichment.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class DateSort
extends EnrichmentFunction
implements IEnrichmentFunction
{
	public DateSort()
	{
		super();
		super.addDateParameterDefinition("first", true, true);
		super.addDateParameterDefinition("second", true);
		super.addBooleanParameterDefinition("descending", true);
		super.addStringParameterDefinition("separator", false);
	}
	
	public String format(FunctionParameters inputParameters)
		throws FunctionInvalidParameterException
	{
		Date first = getAsDate(inputParameters, "first");
		Date second = getAsDate(inputParameters, "second");
		Boolean descOrder = getAsBoolean(inputParameters, "descending");
		String separator = getAsString(inputParameters, "separator");
		ArrayList<Date> input = new ArrayList<Date>();
		
		input.add(first);
		input.add(second);
		
		// descOrder is unboxed here, so a null flag would raise NullPointerException. Example: if
		// first is later than second and the flag is false, the two swap places.
		if (descOrder == false)
		{
			Collections.sort(input);
		}
		else
		{
			Collections.sort(input, Collections.reverseOrder());
		}
		
		// The list holds exactly two entries, so index 0 is the earlier date in ascending order
		// and the later one in descending order.
		StringBuilder result = new StringBuilder();
		result.append(getDateAsFormattedString(input.get(0), DatePatterns.PATTERN_REG, DatePatterns.PATTERN_REG));
		// Appended as given; StringBuilder writes the text null when the separator is null.
		result.append(separator);
		result.append(getDateAsFormattedString(input.get(1), DatePatterns.PATTERN_REG, DatePatterns.PATTERN_REG));

		return result.toString();
	}
	
	public EnrichmentFunctionEnumeration getFunctionId()
	{
		return EnrichmentFunctionEnumeration.DATE_SORT;
	}
	
	public FunctionGroup getGroupId()
	{
		return FunctionGroup.DATE;
	}
	
	public FunctionParameterType getResultType()
	{
		return FunctionParameterType.STRING;
	}
	
	public String getOutputFormat()
	{
		return "";
	}
}
