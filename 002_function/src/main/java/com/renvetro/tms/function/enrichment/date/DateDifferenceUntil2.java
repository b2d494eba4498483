package com.renvetro.tms.function.enrichment.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

/**
 * <DateDifferenceUntil2 value="${FieldName}" unit="<unit>" end_term="<end_term
 * expression>"/> <br>
 * The function calculates the difference between the date values in specified
 * time units until some time point of time.
 */
public class DateDifferenceUntil2 extends EnrichmentFunction implements
		IEnrichmentFunction {
	/**
	 * A default constructor for the class
	 */
	public DateDifferenceUntil2() {
		// Registers the same parameters as DateDifferenceUntil: a date value, a unit from
		// UNITS_LIST and an end term from END_TERM_LIST.
		super.addDateParameterDefinition("value", true, true);
		super.addStringParameterDefinition("unit", true, UNITS_LIST);
		super.addStringParameterDefinition("end_term", true, END_TERM_LIST);
	}

	@Override
	public String format(FunctionParameters parameters)
			throws FunctionInvalidParameterException {
		return "TO BE IMPLEMENTED!";
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.DATE_DIFFERENCE_UNTIL;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.DATE;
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
