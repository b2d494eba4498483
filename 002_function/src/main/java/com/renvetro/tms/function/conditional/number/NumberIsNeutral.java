/*
 * Tests whether a double parameter named "value" equals zero.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class NumberIsNeutral extends ConditionalFunction implements IConditionalFunction {
    private static final String VALUE = "value";

    public NumberIsNeutral() {
        addDoubleParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        final double value = getAsDouble(parameters, VALUE);
        // Primitive equality makes both 0.0 and -0.0 count as zero. A tiny value such as 1e-12
        // does not count, and NaN never does.
        return value == 0;
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_NEUTRAL;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
