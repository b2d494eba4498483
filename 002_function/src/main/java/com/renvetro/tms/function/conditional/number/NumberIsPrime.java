/*
 * Tests whether an integer "value", read as a long, is prime by trial division. Small and even
 * cases are rejected first, then perfect squares. After that, odd divisors below the square root
 * are tried. NumberIsNotPrime extends this class and negates the result.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class NumberIsPrime extends ConditionalFunction implements IConditionalFunction {

    private static final String VALUE = "value";

    public NumberIsPrime() {
        addIntegerParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        final long value = getAsLong(parameters, VALUE);

        // Zero, one and any negative number count as not prime.
        if (value <= 1) {
            return false;
        }
        if (value == 2) {
            return true;
        }
        // Check if the number is even
        if (value % 2 == 0) {
            return false;
        }
        // Check if the number is a perfect square
        if (value % Math.sqrt(value) == 0) {
            return false;
        }
        // Check if the number is divisible by any odd number
        for (long i = 3; i < Math.sqrt(value); i += 2) {
            if (value % i == 0) {
                return false;
            }
        }
        return true;
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_PRIME_NUMBER;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
