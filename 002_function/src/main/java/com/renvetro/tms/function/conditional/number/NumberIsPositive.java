/*
 * Tests whether a double parameter named "value" is strictly above zero.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class NumberIsPositive extends ConditionalFunction implements IConditionalFunction {
	
    private static final String VALUE = "value";

    public NumberIsPositive() {
        addDoubleParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        final double value = getAsDouble(parameters, VALUE);
        // Zero, -0.0 and NaN all give false because the primitive comparison is strict. 0.001
        // gives true.
        return value > 0;
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_POSITIVE;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
