/*
 * Inverts the end-of-month test from DateIsEndOfTheMonth by negating its evaluate result.
 * Parameter definitions come from the parent through the implicit constructor, and getFunctionId
 * reports this class under its own enumeration value.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class DateIsNotEndOfTheMonth extends DateIsEndOfTheMonth
        implements IConditionalFunction {

    /**
     * Any FunctionInvalidParameterException from the parent propagates uncaught, so invalid input
     * throws instead of becoming true.
     */
    @Override
    public boolean evaluate(FunctionParameters parameters) throws
            FunctionInvalidParameterException {

        // NOT is true when the underlying test returned false
        return !super.evaluate(parameters);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_NOT_END_OF_MONTH;
    }

}
