/*
 * Tests whether a date is one of a collection of dates. The constructor registers a date parameter
 * under VALUE and a collection parameter under COLLECTION, and evaluate fetches the value and the
 * collection, as dates, by those keys.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.Collection;
import java.util.Date;

public class DateIsIn extends ConditionalFunction implements IConditionalFunction
{
    private static final String VALUE      = "value";
    private static final String COLLECTION = "collection";

    public DateIsIn()
    {
        super.addDateParameterDefinition(VALUE, true, true);
        super.addCollectionParameterDefinition(COLLECTION, false);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        Date valueDate = getAsDate(parameters, VALUE);
        Collection<Date> list = getAsDateCollection(parameters, COLLECTION);
        // contains relies on Date.equals, so a member matches only at the same millisecond, not
        // merely on the same day; an empty collection always gives false.
        return list.contains(valueDate);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_IS_IN;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }

}
