/*
 * Reports whether the "value" parameter converts to a date. It calls getAsDate and turns a
 * FunctionInvalidParameterException into false instead of letting it escape, so this function
 * never throws for unparseable input; DateIsNotValid returns the opposite result.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class DateIsValid extends ConditionalFunction
        implements IConditionalFunction {

    private static final String VALUE = "value"; // parameter name

    /**
     * Constructor
     */
    public DateIsValid() {

        addDateParameterDefinition(VALUE, true, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws
            FunctionInvalidParameterException {

        boolean result;

        try {
            // The converted Date is not used, because the call serves only to test whether
            // conversion succeeds.
            getAsDate(parameters, VALUE);
            
            // Value is a valid date, function returns true
            result = true;
        } catch (FunctionInvalidParameterException e) {
            // Value is not a valid date
            result = false;
        }

        // Only FunctionInvalidParameterException is handled, and other exception types raised
        // during conversion are not caught.
        return result;
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.DATE_IS_VALID;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.DATE;
    }

}
