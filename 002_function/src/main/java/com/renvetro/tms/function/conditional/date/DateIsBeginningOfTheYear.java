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
 * Function to evaluate true if the date passed is the first date of the year, and to evaluate
 * false otherwise.
 * <br/>
 * Example:
 * if the date is the string 01/01/1970 which is 01/01/1970 00:00:00.000. this function
 * will evaluate true.
 * <p>
 * Restricted value set: No
 */
public class DateIsBeginningOfTheYear extends ConditionalFunction implements IConditionalFunction {

    private final static String VALUE = "value";

    public DateIsBeginningOfTheYear() {
        super.addDateParameterDefinition(VALUE, true, true);
    }

    /**
     * This is the same test as DateIsBeginningOfQ1 with the conditions reversed. Any time of day
     * on January 1 matches.
     */
    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        Date valueDate = 
                super.getAsDate(parameters, VALUE);
        // Calendar.getInstance uses the JVM default time zone, so the same instant can be January
        // 1 in one zone and December 31 in another.
        Calendar cal = Calendar.getInstance();
        cal.setTime(valueDate);
        return cal.get(Calendar.DAY_OF_MONTH) == 1 && cal.get(Calendar.MONTH) == Calendar.JANUARY;
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_BEGINNING_OF_YEAR;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.DATE;
    }
}
