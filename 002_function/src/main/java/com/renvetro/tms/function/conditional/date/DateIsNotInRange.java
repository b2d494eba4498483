/*
 * Inverts DateIsInRange by negating its evaluate result, reusing the parent's parameter
 * definitions and range logic. The only other change is the function id.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class DateIsNotInRange extends DateIsInRange
        implements IConditionalFunction {

    /**
     * The negation covers only a returned result, so exceptions from the parent's parameter
     * handling propagate to the caller.
     */
    @Override
    public boolean evaluate(FunctionParameters parameters) throws
            FunctionInvalidParameterException {

        // NOT is true when the underlying test returned false
        return !super.evaluate(parameters);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_NOT_IN_RANGE;
    }

}
