/*
 * Tests whether an integer parameter named "value" is even, reading it as a long and checking the
 * remainder after division by two.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class NumberIsEven extends ConditionalFunction implements IConditionalFunction {
	

    private static final String VALUE = "value";

    public NumberIsEven() {
        addIntegerParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        final long value = getAsLong(parameters, VALUE);
        // Java's remainder keeps the sign of the dividend, so -4 % 2 is 0 and -4 counts as even.
        // -3 % 2 is -1, which is not 0, so -3 counts as not even.
        return value % 2 == 0;
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_EVEN;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
