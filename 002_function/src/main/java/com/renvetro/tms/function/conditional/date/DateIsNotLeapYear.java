/*
 * Inverts the leap-year test from DateIsLeapYear by negating its evaluate result. Parameter
 * definitions are inherited through the implicit constructor, and the id is overridden.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class DateIsNotLeapYear extends DateIsLeapYear
        implements IConditionalFunction {

    /**
     * Errors raised by the parent while reading parameters propagate uncaught, so an unreadable
     * date is not reported as a non-leap year.
     */
    @Override
    public boolean evaluate(FunctionParameters parameters) throws
            FunctionInvalidParameterException {

        // NOT is true when the underlying test returned false
        return !super.evaluate(parameters);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_NOT_LEAP_YEAR;
    }

}
