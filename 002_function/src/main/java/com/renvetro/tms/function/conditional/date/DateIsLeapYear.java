/*
 * Decides whether the year of a date is a leap year under the Gregorian divisibility rule. The
 * constructor registers one date parameter under VALUE; evaluate reads it, takes the year from a
 * Calendar in the JVM default time zone and applies the tests by 4, 100 and 400 in turn.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.Calendar;
import java.util.Date;

public class DateIsLeapYear extends ConditionalFunction implements IConditionalFunction
{
    private static final String VALUE      = "value";

    public DateIsLeapYear()
    {
        super.addDateParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        Date valueDate = getAsDate(parameters, VALUE);
        Calendar cal = Calendar.getInstance();
        cal.setTime(valueDate);
        // The year is read in the default time zone, so an instant at the turn of a year can be
        // judged by either year.
        int year = cal.get(Calendar.YEAR);

        // algorithm for leap years.
        if ((year % 4) != 0)
        {
            return false;
        }
        else
        {
            // A century year is a leap year only when divisible by 400: 1900 passes the test by 4,
            // fails the test by 400 and returns false, while 2000 returns true.
            if ((year % 100) == 0)
            {
                if ((year % 400) == 0)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                // Divisible by 4 but not by 100, as 2024 is, means a leap year.
                return true;
            }
        }
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_IS_LEAP_YEAR;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }

}
