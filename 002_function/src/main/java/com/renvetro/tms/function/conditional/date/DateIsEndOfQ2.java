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
 * Function to evaluate true if the date passed is the last date of Q2 of the year of
 * the date, and to evaluate false otherwise.
 * <br/>
 * Example:
 * if the date is the string 06/30/1970 which is 06/30/1970 00:00:00.000. this function
 * will evaluate true.
 * <p>
 * Restricted value set: No
 */
public class DateIsEndOfQ2 extends ConditionalFunction implements IConditionalFunction {

    private final static String VALUE = "value";

    public DateIsEndOfQ2() {
        super.addDateParameterDefinition(VALUE, true, true);
    }

    /**
     * June always has 30 days, so a fixed 30 is right in every year. Only month and day are
     * checked, so any time on June 30 matches.
     */
    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        Date valueDate = 
                super.getAsDate(parameters, VALUE);
        // Calendar.getInstance uses the JVM default time zone, so the same instant can be June 30
        // in one zone and July 1 in another.
        Calendar cal = Calendar.getInstance();
        cal.setTime(valueDate);
        return cal.get(Calendar.MONTH) == Calendar.JUNE && cal.get(Calendar.DAY_OF_MONTH) == 30;
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_END_OF_Q2;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.DATE;
    }
}
