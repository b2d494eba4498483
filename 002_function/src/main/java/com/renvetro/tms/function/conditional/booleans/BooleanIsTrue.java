/*
 * Conditional function that is true when the "value" parameter converts to true. The constructor
 * registers the one boolean parameter, and evaluate returns the converted value directly.
 * BooleanIsFalse extends this class and negates evaluate, so both classes share this parameter
 * definition.
 */
package com.renvetro.tms.function.conditional.booleans;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

/**
 * Function to evaluate true if the boolean passed is true, otherwise evaluates to false.
 * <p>
 * Restricted value set: No
 */
public class BooleanIsTrue extends ConditionalFunction implements IConditionalFunction {

    private final static String VALUE = "value";

    public BooleanIsTrue() {
        super.addBooleanParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        // If the value cannot be converted, getAsBoolean throws and the exception leaves evaluate
        // untouched. BooleanIsFalse relies on this, so it never negates a failed read into a
        // result.
        boolean result = 
                super.getAsBoolean(parameters, VALUE);
        return result;
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.BOOLEAN_IS_TRUE;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.BOOLEAN;
    }
}
