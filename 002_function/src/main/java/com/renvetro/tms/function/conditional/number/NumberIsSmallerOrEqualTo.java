/*
 * Compares two double parameters, "first" and "second". Both are declared in the constructor and
 * read back by key in evaluate, and "second" is also passed to markFieldAsNotFullMatched.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

/**
 * Returns true if the first argument is smaller than the second argument OR EQUAL TO, otherwise it returns false.
 *
 */
public class NumberIsSmallerOrEqualTo extends ConditionalFunction implements IConditionalFunction {

    /**
     * Key used both to register a parameter and to read it in evaluate, so the two uses stay in
     * step.
     */
    private static final String FIRST = "first";
    private static final String SECOND = "second";

    public NumberIsSmallerOrEqualTo() {
        addDoubleParameterDefinition(FIRST, true, true);
        addDoubleParameterDefinition(SECOND, true);
        markFieldAsNotFullMatched(SECOND);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        final double first = getAsDouble(parameters, FIRST);
        final double second = getAsDouble(parameters, SECOND);
        // 4.0 against 4.0 gives true, and so does 0.0 against -0.0, since primitive comparison
        // treats them as equal. A NaN on either side gives false.
        return first <= second;
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_SMALLER_OR_EQUAL_TO;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
