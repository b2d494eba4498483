/*
 * Tests whether the "value" parameter cannot be read as a boolean, giving the opposite of
 * BooleanIsValid. The constructor registers the single parameter. evaluate then attempts the
 * conversion and uses only whether it succeeded, ignoring the converted value.
 */
package com.renvetro.tms.function.conditional.booleans;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

/**
 * Function to evaluate true if the boolean passed is not a valid boolean
 * <p>
 * Restricted value set: No
 */
public class BooleanIsNotValid extends ConditionalFunction implements IConditionalFunction {

    private final static String VALUE = "value";

    public BooleanIsNotValid() {
        addBooleanParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        try {
            // The converted result is discarded, so a readable false still makes this function
            // return false.
            getAsBoolean(parameters, VALUE);
            return false;
        } catch (FunctionInvalidParameterException e) {
            // Only FunctionInvalidParameterException is caught and turned into true. Any other
            // exception from the conversion still passes out of evaluate.
            return true;
        }
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.BOOLEAN_IS_NOT_VALID;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.BOOLEAN;
    }
}
