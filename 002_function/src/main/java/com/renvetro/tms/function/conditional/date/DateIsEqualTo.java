/*
 * Tests two dates for exact equality. The constructor registers FIRST and SECOND as date
 * parameters, and evaluate fetches both by those keys before comparing them.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.Date;

public class DateIsEqualTo extends ConditionalFunction implements IConditionalFunction
{
    private static final String FIRST     = "first";
    private static final String SECOND    = "second";

    public DateIsEqualTo()
    {
        super.addDateParameterDefinition(FIRST, true, true);
        super.addDateParameterDefinition(SECOND, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        // get the dates out
        Date firstDate  = getAsDate(parameters, FIRST);
        Date secondDate = getAsDate(parameters, SECOND);
        // Date.equals compares millisecond timestamps, so 10:00:00.000 and 10:00:00.001 on the
        // same day are not equal; this is an instant comparison, not a calendar-day one, and no
        // time zone is involved.
        return firstDate.equals(secondDate);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_IS_EQUAL_TO;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }
}
