/*
 * Decides whether a date is the last day of its month, for any month and year, by loading it into
 * a Calendar in the JVM default time zone. The constructor registers one date parameter under
 * VALUE, which evaluate then reads back.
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

public class DateIsEndOfTheMonth extends ConditionalFunction implements IConditionalFunction
{
    private static final String VALUE      = "value";

    public DateIsEndOfTheMonth()
    {
        super.addDateParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        Date valueDate = getAsDate(parameters, VALUE);
        // getActualMaximum depends on the month and year already set, so setTime must run before
        // the comparison; for February 2024 it gives 29, making 28 February false and 29 February
        // true.
        Calendar cal = Calendar.getInstance();
        cal.setTime(valueDate);
        // check if specified date is the end of month by comparing with
        // the maximum number of days of that month
        return (cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_IS_END_OF_MONTH;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }

}
