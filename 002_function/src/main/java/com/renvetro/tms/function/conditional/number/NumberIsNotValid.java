/*
 * Reports whether the "value" parameter cannot be read as a double. evaluate tries getAsDouble and
 * turns its FunctionInvalidParameterException into a true result instead of letting it propagate.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class NumberIsNotValid extends ConditionalFunction implements IConditionalFunction {
    private static final String VALUE = "value";

    public NumberIsNotValid() {
        addDoubleParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        try {
            // The number itself is discarded; only whether the read succeeds matters. Any readable
            // number, zero included, gives false.
            getAsDouble(parameters, VALUE);
            return false;
        } catch (final FunctionInvalidParameterException functionInvalidParameterException) {
            // Catching here makes a failed read the positive answer. Without the catch, callers
            // would receive a thrown exception where they now get true.
            return true;
        }
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_NOT_VALID;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}

}
