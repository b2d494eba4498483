package com.renvetro.tms.function.conditional.collections;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.Collection;

/**
 * Function to evaluate true if there is an element in the collection which is equal to the value
 * passed, otherwise evaluates to false. This function is implemented using the "equals" function
 * of the value and/or the collection element.
 * <p>
 * Restricted value set: No
 */
public class CollectionContains extends ConditionalFunction implements IConditionalFunction {

    private final static String VALUE = "value";
    private final static String COLLECTION = "collection";
    
    /**
     * CollectionDoesNotContain inherits these definitions, so both functions take the same two
     * parameters.
     */
    public CollectionContains() {
        super.addObjectParameterDefinition(VALUE, false, true);
        super.addCollectionParameterDefinition(COLLECTION, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        // The value is read raw, not through a typed getter, so no conversion is applied before
        // equals. For example, an Integer 1 does not match a Long 1 element, because
        // Integer.equals(Long) is false.
        Object value = 
                parameters.get(VALUE);
        Collection<Object> list = 
                getAsObjectCollection(parameters, COLLECTION);
        return list.contains(value);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.COLLECTION_CONTAINS;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.COLLECTION;
    }
}
