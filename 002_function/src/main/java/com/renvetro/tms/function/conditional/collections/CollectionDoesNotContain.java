package com.renvetro.tms.function.conditional.collections;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

/**
 * Function to evaluate true if there is no element in the collection which is equal to the value
 * passed, otherwise evaluates to false. This function is implemented using the "equals" function
 * of the value and/or the collection element.
 * <p>
 * Restricted value set: No
 */
public class CollectionDoesNotContain extends CollectionContains implements IConditionalFunction {

    /**
     * Plain negation of CollectionContains. A FunctionInvalidParameterException from reading the
     * collection propagates instead of evaluating to true.
     */
    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        return !super.evaluate(parameters);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.COLLECTION_DOES_NOT_CONTAIN;
    }
}
