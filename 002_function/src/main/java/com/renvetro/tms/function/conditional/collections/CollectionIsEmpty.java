/*
 * Conditional function that tests whether the "collection" parameter holds no elements. The
 * constructor registers the one collection parameter. evaluate reads it through
 * getAsObjectCollection and returns isEmpty. CollectionIsNotEmpty extends this class, reusing the
 * parameter definition and negating the result.
 */
package com.renvetro.tms.function.conditional.collections;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.Collection;

/**
 * Function to evaluate true if the collection is empty, otherwise evaluates to false.
 * <p>
 * Restricted value set: No
 */
public class CollectionIsEmpty extends ConditionalFunction implements IConditionalFunction {

    private final static String COLLECTION = "collection";
    
    public CollectionIsEmpty() {
        super.addCollectionParameterDefinition(COLLECTION, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        // Any exception thrown while reading the collection passes straight out of evaluate. A
        // parameter that cannot be read is therefore reported as an error, never as empty, and
        // CollectionIsNotEmpty gets the same exception instead of a negated result.
        Collection<Object> list = 
                getAsObjectCollection(parameters, COLLECTION);
        return list.isEmpty();
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.COLLECTION_IS_EMPTY;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.COLLECTION;
    }
}
