/*
 * Negates NumberIsEqualTo. It reuses the parent's constructor, so the same "first" and "second"
 * parameters apply, along with the parent's group. Only the result and the function identifier are
 * replaced.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class NumberIsNotEqualTo extends NumberIsEqualTo implements IConditionalFunction {
	
    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        // An exception raised while the parent reads its parameters propagates unchanged; only a
        // returned boolean is inverted. NaN against NaN therefore yields true here.
        return ! super.evaluate(parameters);
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_NOT_EQUAL_TO;
	}
	
}
