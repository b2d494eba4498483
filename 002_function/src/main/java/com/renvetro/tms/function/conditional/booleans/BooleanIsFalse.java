/*
 * Conditional function that is true exactly when the "value" parameter converts to false. It
 * inherits BooleanIsTrue's constructor, and so its parameter definition, then negates that class's
 * result and reports its own function id.
 */
package com.renvetro.tms.function.conditional.booleans;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

/**
 * Function to evaluate true if the boolean passed is false, otherwise evaluates to false.
 */
public class BooleanIsFalse extends BooleanIsTrue implements IConditionalFunction {

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        // A conversion failure throws before the negation runs, so an unreadable value is an error
        // here, not true.
        return !super.evaluate(parameters);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.BOOLEAN_IS_FALSE;
    }
}
