/*
 * Tests whether the "value" date falls on Saturday or Sunday. It uses the same conversion and
 * Calendar lookup as DateIsWeekday, so for any date that converts, exactly one of the two returns
 * true.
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

public class DateIsWeekend extends ConditionalFunction
        implements IConditionalFunction {

    private static final String VALUE = "value"; // parameter name

    /**
     * Constructor
     */
    public DateIsWeekend() {

        super.addDateParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws
            FunctionInvalidParameterException {

        // An unconvertible value throws FunctionInvalidParameterException to the caller instead of
        // yielding false.
        Date valueDate = getAsDate(parameters, VALUE);

        // The day is computed in the JVM default time zone, so the result depends on where the
        // code runs.
        Calendar cal = Calendar.getInstance();
        cal.setTime(valueDate);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        // SATURDAY is 7 and SUNDAY is 1, the two ends of the DAY_OF_WEEK range, so each needs its
        // own comparison.
        return (dayOfWeek == Calendar.SATURDAY
                || dayOfWeek == Calendar.SUNDAY);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_WEEKEND;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.DATE;
    }
    
}
