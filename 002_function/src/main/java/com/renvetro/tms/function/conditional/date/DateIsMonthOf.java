/*
 * Decides whether a date falls in a named month. The constructor registers a date parameter under
 * VALUE and a string parameter under MONTH whose allowed values are the MonthEnum names. evaluate
 * parses the given name back into MonthEnum and compares its position with the month read from a
 * Calendar in the JVM default time zone.
 */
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

public class DateIsMonthOf extends ConditionalFunction implements IConditionalFunction
{

    private static final String         VALUE       = "value";
    private static final String         MONTH       = "month";

    // fix the list of months
    private enum MonthEnum
    {
        JANUARY,
        FEBRUARY,
        MARCH,
        APRIL,
        MAY,
        JUNE,
        JULY,
        AUGUST,
        SEPTEMBER,
        OCTOBER,
        NOVEMBER,
        DECEMBER;

    };

    public DateIsMonthOf()
    {
        super.addDateParameterDefinition(VALUE, true, true);
        super.addStringParameterDefinition(MONTH, true, getFixedMonthValues());
    }
    
    // Builds the list of allowed month names from MonthEnum
    private ArrayList<String> getFixedMonthValues()
    {
        ArrayList<String> result = new ArrayList<String>();
        
        for (MonthEnum enumItem : MonthEnum.values())
        {
            // name() yields upper-case strings such as "JANUARY", the same form evaluate passes to
            // valueOf after upper-casing.
            result.add(enumItem.name());
        }
        
        return result;
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        // get the value and string out
        Date valueDate = getAsDate(parameters, VALUE);
        String month = getAsString(parameters, MONTH);
        MonthEnum monthEnum = null;
        try
        {
            // Upper-casing lets "march" or "March" match MARCH; a null or unknown name such as
            // "Sept" throws inside the try, and the error is rethrown as an invalid-month-name
            // parameter error with the original cause attached.
            monthEnum = MonthEnum.valueOf(month.toUpperCase());
        }
        catch (Throwable e)
        {
            throw FunctionInvalidParameterException.createInvalidMonthName(this.getDescriptor(), MONTH, month, e);
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(valueDate);
        // MARCH has ordinal 2 and Calendar.MARCH is 2, so any date in March returns true.
        return (cal.get(Calendar.MONTH) == monthEnum.ordinal());
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_IS_MONTH_OF;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }

}
