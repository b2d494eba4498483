/*
 * Reports whether the "value" parameter fails to convert to a date. It relies on getAsDate
 * throwing FunctionInvalidParameterException for bad input, so a failed conversion becomes a true
 * result rather than an error; it is the mirror of DateIsValid.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class DateIsNotValid extends ConditionalFunction
        implements IConditionalFunction {

    private static final String VALUE = "value"; // parameter name

    /**
     * Constructor
     */
    public DateIsNotValid() {
        addDateParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws
            FunctionInvalidParameterException {

        boolean result;

        try {
            // The returned Date is discarded, because only whether the conversion throws matters
            // here.
            getAsDate(parameters, VALUE);
            
            // Value is a valid date, function returns false
            result = false;
        } catch (FunctionInvalidParameterException e) {
            // NOT flips the result
            result = true;
        }

        // Only FunctionInvalidParameterException is caught, so any other exception from getAsDate
        // still propagates to the caller.
        return result;
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_NOT_VALID;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.DATE;
    }

}
