/*
 * Tests whether a number appears in a collection of numbers. The constructor declares a double
 * "value" and a collection "collection". evaluate reads the collection as doubles and checks
 * membership. NumberIsNotIn extends this class and inverts the answer.
 */
package com.renvetro.tms.function.conditional.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunction;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.Collection;

public class NumberIsIn extends ConditionalFunction implements IConditionalFunction {

    private static final String VALUE = "value";
    private static final String COLLECTION = "collection";

    public NumberIsIn() {
        addDoubleParameterDefinition(VALUE, false, true);
        addCollectionParameterDefinition(COLLECTION, false);
    }

    @Override
    public boolean evaluate(final FunctionParameters parameters) throws FunctionInvalidParameterException {
        final double value = getAsDouble(parameters, VALUE);
        final Collection<Double> list = getAsDoubleCollection(parameters, COLLECTION);

        // The double is boxed, so contains relies on Double.equals. 3.0 matches an element 3.0 and
        // NaN matches NaN, but 0.0 does not match -0.0. An empty collection gives false.
        return list.contains(value);
    }

	@Override
	public ConditionalFunctionEnumeration getFunctionId() {
		return ConditionalFunctionEnumeration.NUMBER_IS_IN;
	}
	
	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
}
