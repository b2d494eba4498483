/*
 * Tests whether an integer parameter named "value" is odd, reading it as a long and checking the
 * remainder after division by two.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class NumberIsOdd extends ConditionalFunction implements IConditionalFunction {
	

    private static final String VALUE = "value";

    public NumberIsOdd() {
        addIntegerParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        final long value = getAsLong(parameters, VALUE);
        // Comparing with != 0 rather than == 1 matters for negative odd numbers, whose remainder
        // is -1. For example, -3 % 2 is -1, so -3 is reported odd.
        return value % 2 != 0;
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_ODD;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
