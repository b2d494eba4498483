/*
 * Negates NumberIsPrime, reusing its single integer "value" parameter and its group while
 * reporting a distinct function identifier.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class NumberIsNotPrime  extends NumberIsPrime implements IConditionalFunction {
	
    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        // The parent rejects values of 1 or below, so 0, 1 and any negative value give true here.
        return ! super.evaluate(parameters);
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_NOT_PRIME_NUMBER;
	}
}
