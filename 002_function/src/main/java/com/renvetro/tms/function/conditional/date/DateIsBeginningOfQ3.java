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
 * Function to evaluate true if the date passed is the first date of Q3 of the year of
 * the date, and to evaluate false otherwise.
 * <br/>
 * Example:
 * if the date is the string 07/01/1970 which is 07/01/1970 00:00:00.000. this function
 * will evaluate true.
 * <p>
 * Restricted value set: No
 */
public class DateIsBeginningOfQ3 extends ConditionalFunction implements IConditionalFunction {

    private final static String VALUE = "value";

    public DateIsBeginningOfQ3() {
        super.addDateParameterDefinition(VALUE, true, true);
    }

    /**
     * Only month and day of month are checked, so any time of day on July 1 matches, not only
     * midnight.
     */
    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        Date valueDate = 
                super.getAsDate(parameters, VALUE);
        // Calendar.getInstance uses the JVM default time zone, so the same instant can be July 1
        // in one zone and June 30 in another.
        Calendar cal = Calendar.getInstance();
        cal.setTime(valueDate);
        return cal.get(Calendar.MONTH) == Calendar.JULY && cal.get(Calendar.DAY_OF_MONTH) == 1;
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_BEGINNING_OF_Q3;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.DATE;
    }
}
