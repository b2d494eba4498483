/*
 * Inverts the end-of-year test from DateIsEndOfTheYear by negating its evaluate result. The
 * parent's parameter definitions are reused unchanged, and only the function id differs.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class DateIsNotEndOfTheYear extends DateIsEndOfTheYear
        implements IConditionalFunction {

    /**
     * The negation applies only to a returned value, so a FunctionInvalidParameterException raised
     * by the parent still reaches the caller.
     */
    @Override
    public boolean evaluate(FunctionParameters parameters) throws
            FunctionInvalidParameterException {

        // NOT is true when the underlying test returned false
        return !super.evaluate(parameters);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_NOT_END_OF_YEAR;
    }

}
