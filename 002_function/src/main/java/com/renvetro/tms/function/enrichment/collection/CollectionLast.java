/*
 * Returns the last element of a string collection. It keeps the parent's single "value" parameter
 * and format flow and replaces only getValue, so the same list reading applies.
 */
package com.renvetro.tms.function.enrichment.collection;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.ArrayList;

public class CollectionLast extends CollectionFirst implements IEnrichmentFunction
{
    /**
     * A default constructor
     */
    public CollectionLast()
    {
        // Intentionally left blank.
        // It inherits parameter definition from base class.
    }

    @Override
    public String format(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        // Delegating unchanged still reaches the overridden getValue below, because the parent's
        // format calls it virtually.
        return super.format(parameters);
    }

    @Override
    protected String getValue(ArrayList<String> values)
    {
        // For [a, b, c] the index is 3 - 1 = 2, giving "c"; an empty list gives index -1, and get
        // throws.
        return values.get(values.size() - 1);
    }

    @Override
    public EnrichmentFunctionEnumeration getFunctionId()
    {
        return EnrichmentFunctionEnumeration.COLLECTION_LAST;
    }

    @Override
    public FunctionParameterType getResultType()
    {
        return FunctionParameterType.STRING;
    }

    @Override
    public String getOutputFormat()
    {
        return null;
    }
}
