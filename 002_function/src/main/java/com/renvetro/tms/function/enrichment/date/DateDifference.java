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

/**
 * The function calculates the difference between the date values in specified time units.<br>
 * To calculate the difference, the following formulas are used:
 * <ul>
 * <li>Difference in days formula: <i>DATEDIFF(days, second - first)</i></li>
 * <li>Difference in weeks formula: <i>DATEDIFF(weeks, second - first)</i></li>
 * <li>Difference in months formula: <i>DATEDIFF(months, second - first)</i></li>
 * <li>Difference in years formula: <i>DATEDIFF(years, second - first)</i></li>
 * </ul>
 * For example:<br>
 * <i>DATE_DIFFERENCE('2015/01/01','2020/07/21','years');</i><br>
 * Expression will return: 5
 *
 */
public class DateDifference extends EnrichmentFunction implements IEnrichmentFunction
{
    /**
     * Milliseconds in a 24-hour day. lMonths is the number of months in a year.
     */
    private static final long lDays = 1000L * 60L * 60L * 24L;
    private static final long lWeeks = lDays * 7L;
    private static final long lMonths = 12L;

    /**
     * A default constructor for the class
     */
    public DateDifference()
    {
        super.addDateParameterDefinition("first", true, true);
        super.addDateParameterDefinition("second", true);
        super.addStringParameterDefinition("unit", true, UNITS_LIST);
    }

    @Override
    public String format(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        long result = 0;
        Date first = getAsDate(parameters, "first");
        Date second = getAsDate(parameters, "second");
        String unit = getAsString(parameters, "unit");
        Calendar c1 = new GregorianCalendar();
        c1.setTime(first);
        Calendar c2 = new GregorianCalendar();
        c2.setTime(second);
        // Local clock time, so a daylight-saving change between the dates adds or loses no hour.
        long elapsed = (c2.getTimeInMillis() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET))
                - (c1.getTimeInMillis() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET));

        if ("days".equalsIgnoreCase(unit))
        {
            // Counts whole 24-hour spans of local clock time, rounded toward zero. The result
            // depends on the time of day.
            result = elapsed / lDays;
        }
        else if ("weeks".equalsIgnoreCase(unit))
        {
            result = elapsed / lWeeks;
        }
        else if ("months".equalsIgnoreCase(unit))
        {
            // Uses calendar fields only and ignores the day: 2015/01/31 to 2015/02/01 gives 1.
            result = lMonths * (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) + (c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH));
        }
        else if ("years".equalsIgnoreCase(unit))
        {
            // Counts year-number changes: 2015/12/31 to 2016/01/01 gives 1.
            result = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR));
        }
        else
        {
            // Unsupported Unit Exception
            throw FunctionInvalidParameterException.createInvalidParameter(getDescriptor(), "unit", unit);
        }

        // Because of abs, the order of the two dates does not change the result.
        return "" + Math.abs(result);
    }

    @Override
    public EnrichmentFunctionEnumeration getFunctionId()
    {
        return EnrichmentFunctionEnumeration.DATE_DIFFERENCE;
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
