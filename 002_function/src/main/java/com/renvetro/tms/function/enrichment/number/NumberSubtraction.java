/*
 * Subtracts the second number from the first and returns the difference as text, formatted with a
 * fixed decimal pattern. The result type is declared as DOUBLE, and getOutputFormat reports the
 * same pattern that format applies.
 */
package com.renvetro.tms.function.enrichment.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

public class NumberSubtraction extends EnrichmentFunction implements IEnrichmentFunction {
	public NumberSubtraction() {
		super.addDoubleParameterDefinition("first", true, true);
		super.addDoubleParameterDefinition("second", true);
	}
	
	@Override
	public String format(FunctionParameters parameters) throws FunctionInvalidParameterException {
		Double first = getAsDouble(parameters, "first");
		Double second = getAsDouble(parameters, "second");

		// Both Double values are unboxed here, so a null from getAsDouble throws
		// NullPointerException; for example 7.5 - 2.0 gives 5.5.
		Double result = first - second;

		return getDoubleAsFormattedString(result.doubleValue(), "########0.########", "RESULT");
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.NUMBER_SUBTRACTION;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.NUMBER;
	}
	
	@Override
	public FunctionParameterType getResultType() {
		return FunctionParameterType.DOUBLE;
	}

	@Override
	public String getOutputFormat() {
		// Keep this literal equal to the pattern used in format; if the two differ, the declared
		// format no longer matches the string that format returns.
		return "########0.########";
	}

}
