/*
 * Returns the first element of a string collection as the function result. format reads the
 * "value" list and hands it to the protected getValue, which is the only step a subclass needs to
 * override to choose a different element.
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

public class CollectionFirst extends EnrichmentFunction implements IEnrichmentFunction
{
    /**
     * A default constructor
     */
    public CollectionFirst()
    {
        super.addCollectionParameterDefinition("value", true, true);
    }

    @Override
    public String format(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        ArrayList<String> value = getAsStringArray(parameters, "value");
        return getValue(value);
    }

    protected String getValue(ArrayList<String> values)
    {
        // An empty list makes ArrayList.get throw IndexOutOfBoundsException rather than return an
        // empty result.
        return values.get(0);
    }

    @Override
    public EnrichmentFunctionEnumeration getFunctionId()
    {
        return EnrichmentFunctionEnumeration.COLLECTION_FIRST;
    }

    @Override
    public FunctionGroup getGroupId()
    {
        return FunctionGroup.COLLECTION;
    }

    @Override
    public FunctionParameterType getResultType()
    {
        return FunctionParameterType.STRING;
    }

    @Override
    public String getOutputFormat()
    {
        // A null output format means the string result carries no date pattern, unlike the date
        // functions that return "yyyy/MM/dd".
        return null;
    }
}
