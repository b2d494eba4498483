/*
 * Tests whether the "first" number is strictly greater than the "second". Both are declared as
 * double parameters in the constructor and fetched by key when evaluate runs. A
 * FunctionInvalidParameterException from reading either one propagates to the caller.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class NumberIsGreaterThan extends ConditionalFunction implements IConditionalFunction {
    private static final String FIRST = "first";
    private static final String SECOND = "second";

    public NumberIsGreaterThan() {
        addDoubleParameterDefinition(FIRST, true, true);
        addDoubleParameterDefinition(SECOND, true);
        markFieldAsNotFullMatched(SECOND);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        final double first = getAsDouble(parameters, FIRST);
        final double second = getAsDouble(parameters, SECOND);
        // Strict comparison: equal values such as 3.0 and 3.0 give false, and so does a NaN on
        // either side. 3.1 against 3.0 gives true.
        return first > second;
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_GREATER_THAN;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
