/*
 * Tests whether the "first" number is greater than or equal to the "second". Both are registered
 * as double parameters in the constructor and read back by key in evaluate. The second key is also
 * passed to markFieldAsNotFullMatched, as in the other shown ordering comparisons.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class NumberIsGreaterOrEqualTo extends ConditionalFunction implements IConditionalFunction {

    private static final String FIRST = "first";
    private static final String SECOND = "second";

    public NumberIsGreaterOrEqualTo() {
        addDoubleParameterDefinition(FIRST, true, true);
        addDoubleParameterDefinition(SECOND, true);
        markFieldAsNotFullMatched(SECOND);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        final double first = getAsDouble(parameters, FIRST);
        final double second = getAsDouble(parameters, SECOND);
        // Inclusive comparison: 5.0 against 5.0 gives true, and 0.0 against -0.0 also gives true.
        // A NaN on either side gives false.
        return first >= second;
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_GREATER_OR_EQUAL_TO;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
