/*
 * Inverts DateIsEqualTo by negating its evaluate result, reusing the parent's parameter
 * definitions and comparison logic. A separate enumeration id keeps it distinct from the parent.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class DateIsNotEqualTo extends DateIsEqualTo
        implements IConditionalFunction {

    /**
     * Parameter errors thrown by the parent are not caught here, so they propagate rather than
     * counting as "not equal".
     */
    @Override
    public boolean evaluate(FunctionParameters parameters) throws
            FunctionInvalidParameterException {

        // NOT is true when the underlying test returned false
        return !super.evaluate(parameters);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_NOT_EQUAL_TO;
    }

}
