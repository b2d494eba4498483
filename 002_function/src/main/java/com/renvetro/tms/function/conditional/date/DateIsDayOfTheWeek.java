package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Function to evaluate true if the date passed is the supplied day of the week, and
 * to evaluate false otherwise.
 * <br/>
 * Example:
 * if the date is the string 01/01/1970 which is 01/01/1970 00:00:00.000 and the day of
 * the week passed is "thursday". this function will evaluate true.
 * <p>
 * Restricted value set: <b>YES</b>
 */
public class DateIsDayOfTheWeek extends ConditionalFunction implements IConditionalFunction {

    private final static String VALUE = "value";
    private final static String DAY = "day";

    /**
     * The order must stay SUNDAY through SATURDAY. evaluate maps ordinal + 1 onto
     * Calendar.DAY_OF_WEEK, where SUNDAY is 1 and SATURDAY is 7.
     */
    private enum DayEnum {SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY};

    public DateIsDayOfTheWeek() {
        super.addDateParameterDefinition(VALUE, true, true);
        // The upper-case enum names are passed as the fixed values for the day parameter.
        super.addStringParameterDefinition(DAY, true, getFixedDayValues());
    }

    private ArrayList<String> getFixedDayValues() {
        ArrayList<String> result = new ArrayList<String>();
        for(DayEnum enumItem : DayEnum.values())
            result.add(enumItem.name());
        return result;
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        Date valueDate = 
                super.getAsDate(parameters, VALUE);
        String day = 
                super.getAsString(parameters, DAY);
        DayEnum dayEnum = null;
        try {
            // Upper-casing makes the match case-insensitive, so "thursday" is accepted. A null day
            // or an unknown name throws here, and the catch rethrows it as an invalid day-of-week
            // error.
            dayEnum = DayEnum.valueOf(day.toUpperCase());
        } catch (Throwable e) {
           throw FunctionInvalidParameterException.createInvalidDayOfTheWeekName(this.getDescriptor(), DAY, day, e);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(valueDate);
        // For example, THURSDAY has ordinal 4, and 4 + 1 = 5, which equals Calendar.THURSDAY. The
        // weekday is taken in the JVM default time zone.
        return cal.get(Calendar.DAY_OF_WEEK) == dayEnum.ordinal() + 1;
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_WEEKDAY_IS_A;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.DATE;
    }
}
