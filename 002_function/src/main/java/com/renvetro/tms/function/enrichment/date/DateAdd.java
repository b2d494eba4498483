/*
 * Shifts a date forward or backward by a quantity of days, weeks, months or years and returns it
 * as a "yyyy/MM/dd" string. format reads the date, the quantity and the unit, then applies a
 * single Calendar.add chosen by the unit. Any other unit is rejected with
 * FunctionInvalidParameterException.
 */
package com.renvetro.tms.function.enrichment.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateAdd extends EnrichmentFunction implements IEnrichmentFunction
{
    /**
     * A default constructor for the class
     */
    public DateAdd()
    {
        super.addDateParameterDefinition("value" , true, true);
        super.addStringParameterDefinition("unit", true, UNITS_LIST);
        super.addStringParameterDefinition("quantity", true);
    }

    @Override
    public String format(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        Date value = getAsDate(parameters, "value");
        // The quantity is declared as a string parameter but read as a long. A negative value
        // moves the date backward, and the int casts below keep only its low 32 bits.
        long quantity = getAsLong(parameters, "quantity");
        String unit = getAsString(parameters, "unit");
        Calendar cAdd = new GregorianCalendar();
        cAdd.setTime(value);

        if ("days".equalsIgnoreCase(unit))
        {
            cAdd.add(Calendar.DATE, (int) quantity);
        }
        else if ("weeks".equalsIgnoreCase(unit))
        {
            // Adding to WEEK_OF_MONTH moves the date by whole weeks of 7 days, so 2 weeks from
            // 2020/01/10 gives 2020/01/24.
            cAdd.add(Calendar.WEEK_OF_MONTH, (int) quantity);
        }
        else if ("months".equalsIgnoreCase(unit))
        {
            // GregorianCalendar clamps the day when the target month is shorter, so 2020/01/31
            // plus 1 month gives 2020/02/29.
            cAdd.add(Calendar.MONTH, (int) quantity);
        }
        else if ("years".equalsIgnoreCase(unit))
        {
            cAdd.add(Calendar.YEAR, (int) quantity);
        }
        else
        {
            // Unsupported Unit Exception
            throw FunctionInvalidParameterException.createInvalidParameter(getDescriptor(), "unit", unit);
        }

        return getDateAsFormattedString(new Date(cAdd.getTimeInMillis()), "yyyy/MM/dd", "yyyy/MM/dd");
    }

    @Override
    public EnrichmentFunctionEnumeration getFunctionId()
    {
        return EnrichmentFunctionEnumeration.DATE_ADD;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.DATE;
    }

    @Override
    public FunctionParameterType getResultType()
    {
        return FunctionParameterType.DATE;
    }

    @Override
    public String getOutputFormat()
    {
        return "yyyy/MM/dd";
    }
}
