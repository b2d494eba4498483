/*
 * Extracts the day of month, the month number or the year from a date and returns it as a decimal
 * string. format reads the date and the unit and reads one Calendar field chosen by the unit. Any
 * other unit throws FunctionInvalidParameterException.
 */
package com.renvetro.tms.function.enrichment.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateExtract extends EnrichmentFunction implements IEnrichmentFunction
{
    /**
     * A default constructor for the class
     */
    public DateExtract()
    {
        super.addDateParameterDefinition("value", true, true);
        super.addStringParameterDefinition("unit", true, UNITS_LIST);
    }

    @Override
    public String format(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        int result = 0;
        Date input = getAsDate(parameters, "value");
        String unit = getAsString(parameters, "unit");
        Calendar c = new GregorianCalendar();
        c.setTime(input);

        // Only the singular names "day", "month" and "year" match, in any letter case; plural
        // names such as "days" fall into the exception branch.
        if ("day".equalsIgnoreCase(unit))
        {
            // Calendar.DATE is the day of the month, so 2020/07/21 gives 21.
            result = c.get(Calendar.DATE);
        }
        else if ("month".equalsIgnoreCase(unit))
        {
            // Calendar months start at 0, so 1 is added to report March as 3 instead of 2.
            result = c.get(Calendar.MONTH) + 1;
        }
        else if ("year".equalsIgnoreCase(unit))
        {
            result = c.get(Calendar.YEAR);
        }
        else
        {
            // Unsupported Unit Exception
            throw FunctionInvalidParameterException.createInvalidParameter(getDescriptor(), "unit", unit);
        }

        return "" + result;
    }

    @Override
    public EnrichmentFunctionEnumeration getFunctionId()
    {
        return EnrichmentFunctionEnumeration.DATE_EXTRACT;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }

    @Override
    public FunctionParameterType getResultType()
    {
        return FunctionParameterType.INTEGER;
    }

    @Override
    public String getOutputFormat()
    {
        return null;
    }
}
