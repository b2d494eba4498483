/*
 * Reports whether the "value" parameter can be read as a boolean, mirroring BooleanIsNotValid with
 * the results swapped. evaluate runs the conversion only as a test and never uses the value it
 * returns, so true and false inputs both count as valid.
 */
package com.renvetro.tms.function.conditional.booleans;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

/**
 * Function to evaluate true if the boolean passed is a valid boolean
 * <p>
 * Restricted value set: No
 */
public class BooleanIsValid extends ConditionalFunction implements IConditionalFunction {

    private final static String VALUE = "value";

    public BooleanIsValid() {
        addBooleanParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException {
        try {
            getAsBoolean(parameters, VALUE);
            // Reaching this return means the conversion succeeded, so an input of false still
            // yields true here.
            return true;
        } catch (FunctionInvalidParameterException e) {
            // Only this exception type is mapped to false. Other exceptions raised during the
            // conversion propagate to the caller.
            return false;
        }
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.BOOLEAN_IS_VALID;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.BOOLEAN;
    }
}
