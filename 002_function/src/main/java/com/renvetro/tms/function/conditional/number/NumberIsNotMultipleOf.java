/*
 * Negates NumberIsMultipleOf, inheriting its "value" and "factor" integer parameters and its
 * group. It overrides only the result and the function identifier.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class NumberIsNotMultipleOf  extends NumberIsMultipleOf implements IConditionalFunction {
	
    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        // The parent treats value 0 as a multiple of anything, so value 0 gives false here. Value
        // 7 with factor 0 gives true.
        return ! super.evaluate(parameters);
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_NOT_MULTIPLE_OF;
	}
}
