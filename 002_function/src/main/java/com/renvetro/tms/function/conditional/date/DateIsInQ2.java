/*
 * Decides whether a date falls in April, May or June, the second calendar quarter, by reading its
 * month from a Calendar set in the JVM default time zone. The constructor registers one date
 * parameter under VALUE, which evaluate fetches by that key.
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

public class DateIsInQ2 extends ConditionalFunction implements IConditionalFunction
{
    private static final String VALUE      = "value";

    public DateIsInQ2()
    {
        super.addDateParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        Date valueDate = getAsDate(parameters, VALUE);
        Calendar cal = Calendar.getInstance();
        // The month field is zero-based, so the accepted values are 3, 4 and 5; whether an instant
        // close to midnight on 1 April or 1 July counts depends on the default zone.
        cal.setTime(valueDate);
        // Day and time are not checked.
        return ((cal.get(Calendar.MONTH) == Calendar.APRIL) || (cal.get(Calendar.MONTH) == Calendar.MAY) || (cal.get(Calendar.MONTH) == Calendar.JUNE));
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_IS_IN_Q2;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }

}
