/*
 * Concatenates the second string directly after the first, with no separator, and returns the
 * result as a STRING.
 */
package com.renvetro.tms.function.enrichment.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

public class StringConcat extends EnrichmentFunction implements IEnrichmentFunction {
	public StringConcat() {
		super.addStringParameterDefinition("first", true, true);
		super.addStringParameterDefinition("second", true);
	}
	
	@Override
	public String format(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String first = getAsString(parameters, "first");
		String second = getAsString(parameters, "second");
		// Java string concatenation turns a null operand into "null"; for example "ab" and null
		// give "abnull", and the result is never null.
		return first + second;
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_CONCAT;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}
	
	@Override
	public FunctionParameterType getResultType() {
		return FunctionParameterType.STRING;
	}

	@Override
	public String getOutputFormat() {
		return null;
	}

}
