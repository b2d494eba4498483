/*
 * Tests whether an integer value is a whole multiple of an integer factor, reading both as longs.
 * Zero cases are settled before any remainder is taken. NumberIsNotMultipleOf extends this class
 * and negates the result.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class NumberIsMultipleOf extends ConditionalFunction implements IConditionalFunction {

    private static final String VALUE = "value";
    private static final String FACTOR = "factor";

    public NumberIsMultipleOf() {
        addIntegerParameterDefinition(VALUE, true, true);
        addIntegerParameterDefinition(FACTOR, true);

        markFieldAsNotFullMatched(FACTOR);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        final long value = getAsLong(parameters, VALUE);
        final long factor = getAsLong(parameters, FACTOR);

        // Zero is treated as a multiple of every factor, including zero itself, so this branch
        // must come first.
        if (value == 0) {
            return true;
        } else if (factor == 0) {
            return false;
        } else {
            // Value 12 with factor 5 leaves remainder 2, so false. -12 with factor 4 leaves 0, so
            // true.
            return value % factor == 0;
        }
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_MULTIPLE_OF;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
