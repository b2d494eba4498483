/*
 * Tests whether a double parameter named "value" is strictly below zero.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class NumberIsNegative extends ConditionalFunction implements IConditionalFunction {

    private static final String VALUE = "value";

    public NumberIsNegative() {
        addDoubleParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        final double value = getAsDouble(parameters, VALUE);
        // Zero is not negative, and -0.0 < 0 is also false in a primitive comparison, as is any
        // comparison with NaN. -0.5 gives true. Together with NumberIsPositive, zero and NaN match
        // neither test.
        return value < 0;
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_NEGATIVE;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
