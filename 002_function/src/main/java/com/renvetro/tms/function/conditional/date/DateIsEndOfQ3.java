/*
 * Decides whether a date falls on 30 September, the last day of the third quarter, by reading its
 * month and day from a Calendar in the JVM default time zone. The constructor registers the single
 * date parameter under VALUE, and evaluate reads it back by that same key.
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

public class DateIsEndOfQ3 extends ConditionalFunction implements IConditionalFunction
{
    private static final String VALUE      = "value";

    public DateIsEndOfQ3()
    {
        super.addDateParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        Date valueDate = getAsDate(parameters, VALUE);
        // Calendar.MONTH is zero-based, so September is compared through the SEPTEMBER constant
        // rather than as 9, and the time of day plays no part.
        Calendar cal = Calendar.getInstance();
        cal.setTime(valueDate);
        // 30 is the last day of September.
        return ((cal.get(Calendar.MONTH) == Calendar.SEPTEMBER) && (cal.get(Calendar.DAY_OF_MONTH) == 30));
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_IS_END_OF_Q3;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }

}
