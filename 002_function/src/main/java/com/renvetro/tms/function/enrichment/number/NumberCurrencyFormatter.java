/*
 * Renders a double as a currency amount. It reads the value, a currency and one of the currency
 * patterns from NumberPatterns, binds the currency to the pattern's DecimalFormat and formats the
 * value with it. The value's own toString text and the parameter name go to the base helper
 * alongside.
 */
package com.renvetro.tms.function.enrichment.number;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.text.DecimalFormat;
import java.util.Currency;

public class NumberCurrencyFormatter
extends EnrichmentFunction
implements IEnrichmentFunction
{
	public NumberCurrencyFormatter()
	{
		super();
		super.addDoubleParameterDefinition("value", true, true);
		super.addStringParameterDefinition("currency", true);
		// Each offered pattern has a positive form and, after the semicolon, a negative form in
		// parentheses; the first allows up to two decimals, the second always shows two.
		super.addStringParameterDefinition("output_format", true, NumberPatterns.getIns().getCurrencyPatterns(), false, true);
	}
	
	public String format(FunctionParameters inputParameters)
		throws FunctionInvalidParameterException
	{
		Double value = getAsDouble(inputParameters, "value");
		Currency ccy = getAsCurrency(inputParameters, "currency");
		DecimalFormat output_format = getAsDecimalFormat(inputParameters, "output_format");
		// Has to happen before formatting, since the ¤ sign in the pattern is shown as this
		// currency's symbol. Example: -1234.5 with the second pattern shows as (¤1,234.50), with
		// the symbol in place of ¤.
		output_format.setCurrency(ccy);
		
		return getDoubleAsFormattedString(value.doubleValue(), output_format, value.toString(), "value");
	}
	
	public EnrichmentFunctionEnumeration getFunctionId()
	{
		return EnrichmentFunctionEnumeration.NUMBER_CURRENCY_FORMATTER;
	}
	
	public FunctionGroup getGroupId()
	{
		return FunctionGroup.NUMBER;
	}
	
	public FunctionParameterType getResultType()
	{
		return FunctionParameterType.DOUBLE;
	}
	
	public String getOutputFormatField()
	{
		return "output_format";
	}
	
	public String getOutputFormat()
	{
		return "";
	}
}
