package com.renvetro.tms.function.enrichment.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.regex.Pattern;

/**
 * String split function takes three parameters: value, separator and position
 * 
 *
 */

public class StringSplit extends EnrichmentFunction implements
		IEnrichmentFunction {

	/**
	 * position is 1-based.
	 */
	public StringSplit() {
		super.addStringParameterDefinition("value", true, true);
		super.addStringParameterDefinition("separator", true);		
		super.addIntegerParameterDefinition("position", true);		
	}

	@Override
	public String format(FunctionParameters parameters)
			throws FunctionInvalidParameterException {

		String value = this.getAsString(parameters, "value");
		// An empty separator is refused before splitting.
		String separator = this.getAsNonEmptyString(parameters, "separator");		
		// Only positive values are accepted, so position-1 is never negative.
		long position = this.getAsPositiveLong(parameters, "position");

		// The separator is taken as plain text, so "." or "|" split where they appear. Trailing
		// empty pieces are dropped. For example, "a,b," gives two pieces.
		String[] values = value.split(Pattern.quote(separator));
		
		// "a,b,c" split on "," at position 2 gives "b". At position 4 it falls through and returns
		// "a,b,c" unchanged.
		if (values != null && values.length >=  (int) position) {
			// Return a value at its position - 1 
			return values[(int) position-1];
		} 
		
		return value;		
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_SPLIT;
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
