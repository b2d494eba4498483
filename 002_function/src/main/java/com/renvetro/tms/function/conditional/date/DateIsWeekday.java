/*
 * Tests whether the "value" date falls on Monday through Friday. It converts the parameter with
 * getAsDate, reads the day of the week through a Calendar in the JVM default time zone, and checks
 * it against the five weekday constants.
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

public class DateIsWeekday extends ConditionalFunction
        implements IConditionalFunction {

    private static final String VALUE = "value"; // parameter name

    /**
     * Constructor
     */
    public DateIsWeekday() {

        super.addDateParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws
            FunctionInvalidParameterException {

        // A value that cannot be converted throws FunctionInvalidParameterException out of
        // evaluate, unlike DateIsValid, which catches it.
        Date valueDate = getAsDate(parameters, VALUE);

        // Calendar.getInstance uses the default time zone, so an instant near midnight can fall on
        // a different day than it does in another zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(valueDate);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so this matches values 2 through 6; for
        // example, a Wednesday gives 4 and returns true.
        return (dayOfWeek == Calendar.MONDAY
                || dayOfWeek == Calendar.TUESDAY
                || dayOfWeek == Calendar.WEDNESDAY
                || dayOfWeek == Calendar.THURSDAY
                || dayOfWeek == Calendar.FRIDAY);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_WEEKDAY;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.DATE;
    }
    
}
