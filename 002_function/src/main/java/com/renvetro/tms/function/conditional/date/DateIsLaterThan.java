/*
 * Tests whether the first date is strictly after the second. FIRST and SECOND are registered as
 * date parameters in the constructor and fetched by those keys in evaluate.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.Date;

public class DateIsLaterThan extends ConditionalFunction implements IConditionalFunction
{
    private static final String FIRST      = "first";
    private static final String SECOND     = "second";

    public DateIsLaterThan()
    {
        super.addDateParameterDefinition(FIRST, true, true);
        super.addDateParameterDefinition(SECOND, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        // get the dates out
        Date firstDate = getAsDate(parameters, FIRST);
        Date secondDate = getAsDate(parameters, SECOND);
        // Equal instants return false, unlike DateIsLaterOrEqualTo; the comparison uses
        // millisecond timestamps, so a first date only one millisecond after the second already
        // returns true.
        return (firstDate.after(secondDate));
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_IS_LATER_THAN;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }
}
