/*
 * Counts complete days, weeks, months or years from a date up to the end of its month, quarter or
 * year. format builds the end point in a separate calendar from the "end_term" value.
 * formatDateDiff then compares the two and steps the start calendar forward with compare until it
 * passes the end point. An unrecognised unit or end term throws FunctionInvalidParameterException.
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

public class DateDifferenceUntil extends EnrichmentFunction implements IEnrichmentFunction
{
    /**
     * A default constructor for the class
     */
    public DateDifferenceUntil()
    {
        super.addDateParameterDefinition("value", true, true);
        super.addStringParameterDefinition("unit", true, UNITS_LIST);
        super.addStringParameterDefinition("end_term", true, END_TERM_LIST);
    }

    @Override
    public String format(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        Date value = getAsDate(parameters, "value");
        String unit = (String) parameters.get("unit");
        String endTerm = (String) parameters.get("end_term");
        Calendar c = new GregorianCalendar();
        c.setTime(value);

        // This calendar starts at the current time, and only year, month and day are overwritten,
        // so the end point keeps the current time of day.
        Calendar cEndTerm = new GregorianCalendar();
        if ("end_quarter".equalsIgnoreCase(endTerm))
        {
            // Setting the day to 1 before changing the month keeps a day such as the 31st from
            // rolling the lenient calendar into the next month. The real last day is then taken
            // from the chosen month's actual maximum.
            cEndTerm.set(Calendar.DATE, 1);
            cEndTerm.set(Calendar.YEAR, c.get(Calendar.YEAR));
            // For a value in May, monthQuarterEnd returns JUNE, so the end point is 30 June of the
            // same year.
            cEndTerm.set(Calendar.MONTH, monthQuarterEnd(c.get(Calendar.MONTH)));
            cEndTerm.set(Calendar.DATE, cEndTerm.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        else if ("end_month".equalsIgnoreCase(endTerm))
        {
            cEndTerm.set(Calendar.YEAR, c.get(Calendar.YEAR));
            cEndTerm.set(Calendar.MONTH, c.get(Calendar.MONTH));
            // The day count comes from the value's own calendar, which holds the same month and
            // year, so February 2024 gives the 29th.
            cEndTerm.set(Calendar.DATE, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        else if ("end_year".equalsIgnoreCase(endTerm))
        {
            cEndTerm.set(Calendar.YEAR, c.get(Calendar.YEAR));
            cEndTerm.set(Calendar.MONTH, Calendar.DECEMBER);
            cEndTerm.set(Calendar.DATE, 31);
        }
        else
        {
            throw FunctionInvalidParameterException.createInvalidParameter(getDescriptor(), "end_term", endTerm);
        }

        return "" + formatDateDiff(value, cEndTerm.getTime(), unit);
    }

    // Returns the last month of the quarter that contains the given month.
    private int monthQuarterEnd(int month) throws FunctionInvalidParameterException
    {
        int result = month;

        // Calendar months are 0-based, so JANUARY to MARCH are 0 to 2, and all of them map to
        // MARCH.
        if (month <= Calendar.MARCH)
        {
            result = Calendar.MARCH;
        }
        else if (month <= Calendar.JUNE)
        {
            result = Calendar.JUNE;
        }
        else if (month <= Calendar.SEPTEMBER)
        {
            result = Calendar.SEPTEMBER;
        }
        else if (month <= Calendar.DECEMBER)
        {
            // Each month from JANUARY to DECEMBER is caught by one of these branches; only a value
            // above DECEMBER falls through and is returned unchanged.
            result = Calendar.DECEMBER;
        }

        return result;
    }

    /**
     * The function calculates the difference between two date values
     * in specified time units.
     *
     * @param first One of dates
     * @param second Another date to compare to.
     * @param unit Input time unit.
     * @return the difference based on the specified time unit.
     */
    public long formatDateDiff(Date first, Date second, String unit) throws FunctionInvalidParameterException
    {
        long result = 0;
        Calendar c1 = new GregorianCalendar();
        c1.setTime(first);
        Calendar c2 = new GregorianCalendar();
        c2.setTime(second);

        int diff = c2.compareTo(c1);
        // A second date equal to or before the first gives 0 rather than a negative count.
        if (diff <= 0)
        {
            return 0;
        }

        // Unit names here are matched case-sensitively, unlike the end-term check in format, so
        // "Days" throws.
        if (("days").equals(unit))
        {
            result = compare(c1, c2, Calendar.DATE);
        }
        else if (("weeks").equals(unit))
        {
            result = compare(c1, c2, Calendar.DATE, 7);
        }
        else if (("months").equals(unit))
        {
            result = compare(c1, c2, Calendar.MONTH);
        }
        else if (("years").equals(unit))
        {
            result = compare(c1, c2, Calendar.YEAR);

        } else {
            // Unsupported Unit Exception
            throw FunctionInvalidParameterException.createInvalidParameter(getDescriptor(), "unit", unit);
        }

        return result;
    }

    private int compare(Calendar cFrom, Calendar cTo, int calendarField)
    {
        return compare(cFrom, cTo, calendarField, 1);
    }
    
    // Counts the complete steps of the given field that fit between cFrom and cTo; cFrom is modified.
    private int compare(Calendar cFrom, Calendar cTo, int calendarField, int increment)
    {
        int result = 0;
        // Each loop pass confirms that the step just taken still lands at or before cTo, then
        // takes the next step. From 1 Jan to 3 Jan at the same time of day, 2 Jan and 3 Jan both
        // land in range and 4 Jan does not, so the result is 2.
        cFrom.add(calendarField, increment);
        while (cFrom.compareTo(cTo) <= 0)
        {
            cFrom.add(calendarField, increment);
            result++;
        }

        return result;
    }

    @Override
    public EnrichmentFunctionEnumeration getFunctionId()
    {
        return EnrichmentFunctionEnumeration.DATE_DIFFERENCE_UNTIL;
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
