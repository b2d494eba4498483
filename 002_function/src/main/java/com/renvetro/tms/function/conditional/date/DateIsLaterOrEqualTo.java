/*
 * Tests whether the first date is the same instant as the second or later. The constructor
 * registers FIRST and SECOND as date parameters, and evaluate reads both back by those keys.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.Date;

public class DateIsLaterOrEqualTo extends ConditionalFunction implements IConditionalFunction
{
    private static final String FIRST      = "first";
    private static final String SECOND     = "second";

    public DateIsLaterOrEqualTo()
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
        // after alone rejects equal instants, so equals is added to include them; the comparison
        // is to the millisecond, so a first of 12:00:00.000 against a second of 12:00:00.001 gives
        // false.
        return (firstDate.after(secondDate) || firstDate.equals(secondDate));
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_IS_LATER_OR_EQUAL_TO;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }
}
