/*
 * Inverts DateIsIn by negating its evaluate result, reusing the parent's parameter definitions and
 * membership check. It reports its own enumeration id.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class DateIsNotIn extends DateIsIn implements IConditionalFunction {

    /**
     * A FunctionInvalidParameterException from the parent passes straight through, so a bad
     * parameter never yields true.
     */
    @Override
    public boolean evaluate(FunctionParameters parameters) throws
            FunctionInvalidParameterException {

        // NOT is true when the underlying test returned false
        return !super.evaluate(parameters);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_NOT_IN;
    }

}
