package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.Date;

/**
 * Tests whether a date lies between two bounds, both inclusive, with the bounds accepted in either
 * order.
 */
public class DateIsInRange extends ConditionalFunction implements IConditionalFunction
{
    private static final String VALUE      = "value";
    private static final String FROM       = "from";
    private static final String TO         = "to";

    public DateIsInRange()
    {
        super.addDateParameterDefinition(VALUE, true, true);
        super.addDateParameterDefinition(FROM, true);
        super.addDateParameterDefinition(TO, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        // get value, from and to dates out
        Date valueDate = getAsDate(parameters, VALUE);
        Date fromDate = getAsDate(parameters, FROM);
        // Bounds are compared to the millisecond, so a to date at midnight excludes later times on
        // that same day.
        Date toDate = getAsDate(parameters, TO);

        // Swapping keeps the test symmetric: from the 10th to the 1st accepts the 5th, just as
        // from the 1st to the 10th does. Equal bounds take the else branch and match only that
        // exact instant.
        if (fromDate.after(toDate))
        {
            // the bounds are given in reverse order, so return true if the
            // value date is after or equal to the to date and before or
            // equal to the from date
            return ((valueDate.after(toDate) || valueDate.equals(toDate)) && (valueDate.before(fromDate) || valueDate.equals(fromDate)));
        }
        else
        {
            // return true if the value is after and equal to the from and less
            // than and equal to the to date
            return ((valueDate.after(fromDate) || valueDate.equals(fromDate)) && (valueDate.before(toDate) || valueDate.equals(toDate)));
        }
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_IS_IN_RANGE;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }

}
