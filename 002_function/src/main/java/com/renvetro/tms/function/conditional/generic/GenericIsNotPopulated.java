/*
 * Inverts the populated check. Instead of calling super.evaluate, it asks
 * ConditionalFunctionFactory for the function registered under GENERIC_IS_POPULATED and negates
 * that function's result.
 */
package com.renvetro.tms.function.conditional.generic;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.ConditionalFunctionFactory;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class GenericIsNotPopulated extends GenericIsPopulated implements IConditionalFunction {
    
    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        // A new lookup happens on every call, so the result follows whatever the factory returns
        // for that id, not necessarily the inherited evaluate.
        IConditionalFunction function = ConditionalFunctionFactory.getConditionalFunction(
                ConditionalFunctionEnumeration.GENERIC_IS_POPULATED);
        return !function.evaluate(parameters);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.GENERIC_IS_NOT_POPULATED;
    }

}
