package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.Date;

/**
 * Function to evaluate true if the date passed is earlier than the date supplied as the "second"
 * point in time, and to evaluate false otherwise.
 * <br/>
 * Example:
 * if the first is the string 01/01/1970 which is 01/01/1970 00:00:00.000 and the second is the string
 * 02/01/1970 which is 02/01/1970 00:00:00.000. this function will evaluate true.
 * <p>
 * Restricted value set: No
 */
public class DateIsEarlierThan extends ConditionalFunction implements IConditionalFunction {

    private final static String FIRST = "first";
    private final static String SECOND = "second";

    public DateIsEarlierThan() {
        super.addDateParameterDefinition(FIRST, true, true);
        super.addDateParameterDefinition(SECOND, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        Date firstDate = 
                super.getAsDate(parameters, FIRST);
        Date secondDate = 
                super.getAsDate(parameters, SECOND);
        // This is a strict comparison to the millisecond, so equal instants evaluate false. For
        // example, first 00:00:00.000 with second 00:00:00.001 on the same day evaluates true;
        // swapped, it evaluates false.
        return firstDate.before(secondDate);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_EARLIER_THAN;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.DATE;
    }
}
