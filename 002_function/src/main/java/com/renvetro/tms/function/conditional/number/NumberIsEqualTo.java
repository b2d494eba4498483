/*
 * Tests whether two numbers are equal. The constructor registers two double parameters under the
 * keys "first" and "second". evaluate reads both from the supplied parameters and compares them.
 * NumberIsNotEqualTo extends this class and negates its result.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class NumberIsEqualTo extends ConditionalFunction implements IConditionalFunction {
	
    private static final String FIRST = "first";
    private static final String SECOND = "second";

    public NumberIsEqualTo() {
        addDoubleParameterDefinition(FIRST, true, true);
        addDoubleParameterDefinition(SECOND, true);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        final double first = getAsDouble(parameters, FIRST);
        final double second = getAsDouble(parameters, SECOND);
        // Primitive == on doubles makes 0.0 equal -0.0, while NaN equals nothing, not even itself.
        // 2.0 and 2 compare equal because both are read as doubles.
        return first == second;
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_EQUAL_TO;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
