package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.Calendar;
import java.util.Date;

/**
 * True for any date from July to September, read in the JVM default time zone.
 */
public class DateIsInQ3 extends ConditionalFunction implements IConditionalFunction
{
    private static final String VALUE      = "value";

    public DateIsInQ3()
    {
        super.addDateParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        Date valueDate = getAsDate(parameters, VALUE);
        Calendar cal = Calendar.getInstance();
        cal.setTime(valueDate);
        // MONTH is zero-based: 6, 7 and 8 are July, August and September. Day and time are not
        // checked.
        return ((cal.get(Calendar.MONTH) == 6) || (cal.get(Calendar.MONTH) == 7) || (cal.get(Calendar.MONTH) == 8));
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_IS_IN_Q3;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }

}
