/*
 * Passes the value parameter through as a string, turning null into an empty string, so that
 * another function's output can be used where a STRING result is expected.
 */
package com.renvetro.tms.function.enrichment.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

public class Convert extends EnrichmentFunction implements IEnrichmentFunction {
	/**
	 * One constant names the parameter in both the definition and the lookup, so the two names
	 * cannot drift apart.
	 */
	private static final String VALUE = "value";
	public Convert() {
		super.addStringParameterDefinition(VALUE, true, true);
	}
	
	@Override
	public String format(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String value = getAsString(parameters, VALUE);
		// Null and empty input both give ""; whitespace-only strings are not trimmed and come back
		// unchanged.
		if (value==null || value.length() ==0) return "";
		return value;
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.CONVERT;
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
