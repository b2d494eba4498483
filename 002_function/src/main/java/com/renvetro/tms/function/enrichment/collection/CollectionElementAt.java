/*
 * Picks one element from a string collection by a 1-based position. format reads the "value" list
 * and the "position" number through the base-class helpers, then passes both to the protected
 * getValue. Subclasses override getValue to count positions differently while reusing the same
 * parameter reading.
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

public class CollectionElementAt extends EnrichmentFunction implements IEnrichmentFunction
{
    /**
     * A default constructor
     */
    public CollectionElementAt()
    {
        super.addCollectionParameterDefinition("value", true, true);
        super.addIntegerParameterDefinition("position", true);
    }

    @Override
    public String format(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        ArrayList<String> value = getAsStringArray(parameters, "value");
        // Position 1 maps to index 0, so with values [a, b, c] position 2 gives index 1 and
        // returns "b".
        long position = getAsPositiveLong(parameters, "position");
        return getValue(value, position);
    }

    // The position is 1-based.
    protected String getValue(ArrayList<String> values, long position)
    {
        // A position of zero, or one larger than the list size, makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return values.get((int)position - 1);
    }

    @Override
    public EnrichmentFunctionEnumeration getFunctionId()
    {
        return EnrichmentFunctionEnumeration.COLLECTION_ELEMENT_AT;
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
        return null;
    }
}
