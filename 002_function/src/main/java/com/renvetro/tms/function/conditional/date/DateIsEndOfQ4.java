/*
 * Decides whether a date falls on 31 December, the last day of the fourth quarter, by reading its
 * month and day from a Calendar in the JVM default time zone. The one date parameter is registered
 * in the constructor under VALUE and fetched by that key in evaluate.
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

public class DateIsEndOfQ4 extends ConditionalFunction implements IConditionalFunction
{
    private static final String VALUE      = "value";

    public DateIsEndOfQ4()
    {
        super.addDateParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        Date valueDate = getAsDate(parameters, VALUE);
        Calendar cal = Calendar.getInstance();
        cal.setTime(valueDate);
        // Any time on 31 December counts, but month and day must both match, so 31 January or 30
        // December return false.
        return ((cal.get(Calendar.MONTH) == Calendar.DECEMBER) && (cal.get(Calendar.DAY_OF_MONTH) == 31));
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_IS_END_OF_Q4;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }

}
