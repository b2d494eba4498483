/*
 * Negates NumberIsIn, inheriting its "value" and "collection" parameters and its group while
 * reporting its own function identifier.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class NumberIsNotIn  extends NumberIsIn implements IConditionalFunction  {
	
    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        // An empty collection gives true here. Parameter errors raised in the parent propagate
        // rather than being inverted.
        return ! super.evaluate(parameters);
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_NOT_IN;
	}
}
