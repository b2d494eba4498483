/*
 * Returns an element counted from the end of the collection. It reuses the parent's parameter
 * definitions and format and overrides only the index arithmetic in getValue, which the parent's
 * format reaches through dynamic dispatch.
 */
package com.renvetro.tms.function.enrichment.collection;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.ArrayList;

public class CollectionElementAtFromBottom extends CollectionElementAt implements IEnrichmentFunction
{
    /**
     * A default constructor
     */
    public CollectionElementAtFromBottom()
    {
        // Intentionally left blank.
        // It inherits parameter definition from base class.
    }

    @Override
    public String format(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        return super.format(parameters);
    }

    // The position is 1-based, counted from the end of the list.
    @Override
    protected String getValue(ArrayList<String> values, long position)
    {
        // For values [a, b, c], position 1 gives index 3 - 1 = 2 ("c") and position 3 gives index
        // 0 ("a"). A position above the size gives a negative index, and get throws.
        return  values.get(values.size() - (int)position);
    }

    @Override
    public EnrichmentFunctionEnumeration getFunctionId()
    {
        return EnrichmentFunctionEnumeration.COLLECTION_ELEMENT_AT_FROM_BOTTOM;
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
