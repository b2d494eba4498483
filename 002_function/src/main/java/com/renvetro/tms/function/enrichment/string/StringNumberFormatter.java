/*
 * Formats the numeric "value" parameter as text using the pattern chosen in "output_format". The
 * constructor builds the pattern list for that parameter from the shared decimal patterns followed
 * by the local ones. format reads the value as a double and the pattern as a string, then passes
 * both to the inherited getDoubleAsFormattedString. getOutputFormatField names the same
 * "output_format" parameter, which ties the output format to the caller's choice.
 */
package com.renvetro.tms.function.enrichment.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.enrichment.number.NumberPatterns;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Formats a numeric value into a string using a decimal pattern.
 * 
 * 
 */
public class StringNumberFormatter extends EnrichmentFunction implements
		IEnrichmentFunction {

	/**
	 * Extra patterns, appended in this order after the shared decimal patterns when the
	 * output_format parameter is defined.
	 */
	private static final String[] CUSTOM_DECIMAL_PATTERN = new String[] {
		"###,###.00########",
		"###,###.00",
		"###,###.0000",
		"###,###.00####",
		"###,###.00#####",
		"###,##0.00########",
		"#,##0.########",
		"###,##0.00########",
		"#,#00.00",
		"#,#00.00000",
		"###,##0.00#####",
		"#,###,##0.######",
		"0.000000",
		"#,#0.000",
		"###,##0.######",
		"#,##0.00"};
		
	public StringNumberFormatter() {
		super.addStringParameterDefinition("value", true, true);
		// Shared decimal patterns plus the custom ones above
		ArrayList<String> patterns = NumberPatterns.getIns().getDecimalPatterns();
		
		// addAll works on the list returned by getDecimalPatterns, so the custom patterns follow
		// the shared ones in that same list before it is handed to the parameter definition.
		patterns.addAll(Arrays.asList(CUSTOM_DECIMAL_PATTERN));
		super.addStringParameterDefinition("output_format", true,
				patterns, false, true);

	}

	/**
	 * Formats a double into a formatted string
	 * 
	 * @param parameters
	 * @return Returns the value formatted with the requested output format
	 */
	@Override
	public String format(FunctionParameters parameters)
			throws FunctionInvalidParameterException {

		Double value = this.getAsDouble(parameters, "value");
		String output_pattern = this.getAsString(parameters, "output_format");
		
		// The chosen pattern is passed as both pattern arguments of getDoubleAsFormattedString.
		return this.getDoubleAsFormattedString(value,output_pattern, output_pattern);
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_NUMBER_FORMATTER;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}


	@Override
	public FunctionParameterType getResultType() {
		// The declared result type is double, although format returns the formatted text as a
		// String.
		return FunctionParameterType.DOUBLE;
	}

	@Override
	public String getOutputFormat() {
		// Returns an empty string rather than null; the pattern actually used comes from the
		// parameter named by getOutputFormatField.
		return "";
	}
	
	@Override
	public String getOutputFormatField() {
		return "output_format";
	}
}
