/*
 * Decides whether a date is 31 December by checking day and month from a Calendar in the JVM
 * default time zone, the same test DateIsEndOfQ4 makes. The constructor registers one date
 * parameter under VALUE, read back in evaluate.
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

public class DateIsEndOfTheYear extends ConditionalFunction implements IConditionalFunction
{
    private static final String VALUE      = "value";

    public DateIsEndOfTheYear()
    {
        super.addDateParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        Date valueDate = getAsDate(parameters, VALUE);
        Calendar cal = Calendar.getInstance();
        cal.setTime(valueDate);
        // The time of day is ignored, so 23:59 on 31 December is true and 00:00 on 1 January is
        // false; an instant near midnight may fall on either day depending on the default zone.
        return ((cal.get(Calendar.DAY_OF_MONTH) == 31) && (cal.get(Calendar.MONTH) == Calendar.DECEMBER));
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_IS_END_OF_YEAR;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }

}
