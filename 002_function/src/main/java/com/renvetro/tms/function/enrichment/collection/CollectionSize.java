/*
 * Counts the elements of a string collection and returns the count as a decimal string. It reads
 * the "value" list through the base-class helper and does no other processing.
 */
package com.renvetro.tms.function.enrichment.collection;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.ArrayList;

public class CollectionSize extends EnrichmentFunction implements IEnrichmentFunction
{
    /**
     * A default constructor
     */
    public CollectionSize()
    {
        super.addCollectionParameterDefinition("value", true, true);
    }

    @Override
    public String format(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        ArrayList<String> value = getAsStringArray(parameters, "value");
        // String concatenation turns the int size into text, so an empty list yields "0" and three
        // elements yield "3".
        return "" + value.size();
    }

    @Override
    public EnrichmentFunctionEnumeration getFunctionId()
    {
        return EnrichmentFunctionEnumeration.COLLECTION_SIZE;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.COLLECTION;
    }

    @Override
    public FunctionParameterType getResultType()
    {
        // The count is reported as STRING rather than INTEGER, so callers receive it as text.
        return FunctionParameterType.STRING;
    }

    @Override
    public String getOutputFormat()
    {
        return null;
    }
}
