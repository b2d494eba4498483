/*
 * Reports whether the "value" parameter is non-null. It reads the raw object without any type
 * conversion, so this function never raises a conversion error of its own.
 */
package com.renvetro.tms.function.conditional.generic;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

public class GenericIsPopulated extends ConditionalFunction
        implements IConditionalFunction {
    
    private static final String VALUE = "value"; // parameter name

    /**
     * Constructor
     */
    public GenericIsPopulated() {

        // Unlike the date functions, this registers a generic object parameter with different
        // flags, so any type is accepted.
        super.addObjectParameterDefinition(VALUE, false, true);
    }

    @Override
    public boolean evaluate(FunctionParameters parameters) throws
            FunctionInvalidParameterException {

        Object value = parameters.get(VALUE);
        // Only null counts as unpopulated, so an empty string, zero or an empty collection all
        // return true.
        return (value != null);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId() {
        return ConditionalFunctionEnumeration.GENERIC_IS_POPULATED;
    }

    @Override
    public FunctionGroup getGroupId() {
        return FunctionGroup.GENERIC;
    }
    
}
