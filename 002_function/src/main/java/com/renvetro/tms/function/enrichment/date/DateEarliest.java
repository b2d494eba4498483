/*
 * Returns the earlier of two dates as a "yyyy/MM/dd" string. format collects both parameters into
 * a list and passes it to the protected getFunctionDate, which chooses a date by natural Date
 * ordering. Overriding that one method changes which date is picked while keeping the parameter
 * reading and formatting.
 */
package com.renvetro.tms.function.enrichment.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public class DateEarliest extends EnrichmentFunction implements IEnrichmentFunction
{
    /**
     * A default constructor
     */
    public DateEarliest()
    {
        super.addDateParameterDefinition("first", true, true);
        super.addDateParameterDefinition("second", true);
    }

    @Override
    public String format(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        Collection<Date> input = new ArrayList<Date>();
        input.add(getAsDate(parameters, "first"));
        input.add(getAsDate(parameters, "second"));
        // A new Date is built from the chosen value's milliseconds, so the formatter gets its own
        // instance rather than the one read from the parameters.
        return getDateAsFormattedString(new Date(getFunctionDate(input).getTime()),
            "yyyy/MM/dd", "yyyy/MM/dd");
    }

    protected Date getFunctionDate(Collection<Date> dateList)
    {
        // Collections.min orders by Date.compareTo, so 2020/03/01 and 2019/12/31 give 2019/12/31;
        // equal dates give the same instant either way.
        return Collections.min(dateList);
    }

    @Override
    public EnrichmentFunctionEnumeration getFunctionId()
    {
        return EnrichmentFunctionEnumeration.DATE_EARLIEST;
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
