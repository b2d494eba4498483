package com.renvetro.tms.function.conditional.collections;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

/**
 * Function to evaluate true if the collection is not empty, otherwise evaluates to false.
 * <p>
 * Restricted value set: No
 */
public class CollectionIsNotEmpty extends CollectionIsEmpty implements IConditionalFunction {

    /**
     * Plain negation of CollectionIsEmpty. Read failures in the parent propagate as exceptions, so
     * they never count as not empty.
     */
    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        return !super.evaluate(parameters);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.COLLECTION_IS_NOT_EMPTY;
    }
}
