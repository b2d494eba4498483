/*
 * Negates NumberIsInRange. It inherits the "value", "from" and "to" parameters, their marking, and
 * the rule that the bounds may come in either order.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class NumberIsOutOfRange extends NumberIsInRange implements IConditionalFunction {
	
    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        // The parent range is inclusive, so a value equal to either bound gives false. From 5, to
        // 8 and value 9 give true.
        return ! super.evaluate(parameters);
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_OUT_OF_RANGE;
	}

	
}
