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
 * The function calculates the difference between the date values in specified time units,
 * counting only complete units.<br>
 * The following formulas are used:
 * <ul>
 * <li>Difference in days formula: <i>DATEDIFF(days, second - first)</i></li>
 * <li>Difference in weeks formula: <i>DATEDIFF(weeks, second - first)</i></li>
 * <li>Difference in months formula: <i>DATEDIFF(months, second - first)</i></li>
 * <li>Difference in years formula: <i>DATEDIFF(years, second - first)</i></li>
 * </ul>
 * For example:<br>
 * <i>DATE_DIFFERENCE_EXACT('2015/01/01','2020/09/21','years');</i><br>
 * Expression will return: 5
 *
 */
public class DateDifferenceExact extends EnrichmentFunction implements IEnrichmentFunction
{
    /**
     * A default constructor
     */
    public DateDifferenceExact()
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

        // A second date equal to or before the first gives "0", never a negative count.
        int diff = c2.compareTo(c1);
        if (diff <= 0)
        {
            return "0";
        }

        if ("days".equalsIgnoreCase(unit))
        {
            // compare advances c1 in place, so c1 must not be read again after this point.
            result = compare(c1, c2, Calendar.DATE);
        }
        else if ("weeks".equalsIgnoreCase(unit))
        {
            // A week is counted as seven steps of Calendar.DATE.
            result = compare(c1, c2, Calendar.DATE, 7);
        }
        else if ("months".equalsIgnoreCase(unit))
        {
            result = compare(c1, c2, Calendar.MONTH);
        }
        else if ("years".equalsIgnoreCase(unit))
        {
            result = compare(c1, c2, Calendar.YEAR);
        }
        else
        {
            // Unsupported Unit Exception
            throw FunctionInvalidParameterException.createInvalidParameter(getDescriptor(), "unit", unit);
        }

        return "" + result;
    }

    private int compare(Calendar cFrom, Calendar cTo, int calendarField)
    {
        return compare(cFrom, cTo, calendarField, 1);
    }

    // Counts the complete steps of the given field that fit between cFrom and cTo; cFrom is modified.
    private int compare(Calendar cFrom, Calendar cTo, int calendarField, int increment)
    {
        int result = 0;
        // The first step is taken before the loop, and every further step still at or before cTo
        // counts one. From 2015/01/01 to 2015/03/01 in months, the steps reach Feb 1 and Mar 1,
        // giving 2.
        cFrom.add(calendarField, increment);
        while (cFrom.compareTo(cTo) <= 0)
        {
            // Steps are added one at a time, so a clamped day carries forward: from Jan 31 the
            // monthly steps land on Feb 28, then Mar 28.
            cFrom.add(calendarField, increment);
            result++;
        }

        return result;
    }

    @Override
    public EnrichmentFunctionEnumeration getFunctionId()
    {
        return EnrichmentFunctionEnumeration.DATE_DIFFERENCE_EXACT;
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
