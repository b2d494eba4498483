/*
 * Tests whether a number lies between two bounds, inclusive at both ends, with the bounds accepted
 * in either order. The constructor declares three double parameters, "value", "from" and "to", and
 * marks both bounds with markFieldAsNotFullMatched. evaluate reads all three and compares.
 * NumberIsOutOfRange inherits this and negates it.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class NumberIsInRange extends ConditionalFunction implements IConditionalFunction {
	


    private static final String VALUE = "value";
    private static final String FROM = "from";
    private static final String TO = "to";

    public NumberIsInRange() {
        addDoubleParameterDefinition(VALUE, true, true);
        addDoubleParameterDefinition(FROM, true);
        addDoubleParameterDefinition(TO, true);

        markFieldAsNotFullMatched(FROM);
        markFieldAsNotFullMatched(TO);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        final double value = getAsDouble(parameters, VALUE);
        final double from = getAsDouble(parameters, FROM);
        final double to = getAsDouble(parameters, TO);

        // Reversed bounds are swapped rather than rejected. With from 10, to 5 and value 7, the
        // test is 5 <= 7 && 7 <= 10, which is true.
        if (from > to) {
            return to <= value && value <= from;
        } else {
            // Bounds count as inside, so value 5 with from 5 and to 8 returns true.
            return from <= value && value <= to;
        }
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_IN_RANGE;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
