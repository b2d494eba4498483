/*
 * Base for enrichment functions: it holds the parameter-name constants shared by subclasses, two
 * fixed lists of unit and end-of-term names, and a helper that builds a composite lookup key from
 * up to fifteen key parameters. Subclasses supply the function id and result type, and
 * getFunctionIdAsString exposes that id by its enum constant name.
 */
package com.renvetro.tms.function.enrichment;

import com.renvetro.tms.function.Function;
import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.shared.FunctionParameterType;

import java.util.ArrayList;

public abstract class EnrichmentFunction extends Function implements IEnrichmentFunction
{
	public static final String FROM = "from";
	public static final String TO = "to";
	public static final String BEFORE = "before";
	public static final String VALUE = "value";
	public static final String QUANTITY = "quantity";
	public static final String POSITION = "position";
	public static final String PERCENTAGE = "percentage";
	public static final String FIRST = "first";
	public static final String SECOND = "second";
	public static final String FORMAT = "format";
	public static final String OUTPUT_FORMAT = "output_format";
	public static final String UNIT = "unit";
	public static final String RESULT = "RESULT";
	public static final String DAY = "day";
	public static final String MONTH = "month";
	public static final String YEAR = "year";
	public static final String DAYS = "days";
	public static final String WEEKS = "weeks";
	public static final String MONTHS = "months";
	public static final String YEARS = "years";
	public static final String END_MONTH = "end_month";
	public static final String END_QUARTER = "end_quarter";
	public static final String END_YEAR = "end_year";
	public static final String END_TERM = "end_term";
	public static final String DESC = "descending";
	public static final String SEPARATOR = "separator";
	public static final String CURRENCY = "currency";
	public static final String DIVIDENT = "divident";
	public static final String DIVISOR = "divisor";
	public static final String BASE = "base";
	public static final String EXPONENT = "exponent";
	public static final String CASE = "case-sensitive";

	public static final String BUSINESS_RULE_NAME = "Business Rule Name";
	public static final String KEY_FIELD = "key_field";
	public static final String KEY_FIELD_IDX = "key_field_idx";
	
	public static final String KEY1 = "key1";
	public static final String KEY2 = "key2";
	public static final String KEY3 = "key3";
	public static final String KEY4 = "key4";
	public static final String KEY5 = "key5";
	public static final String KEY6 = "key6";
	public static final String KEY7 = "key7";
	public static final String KEY8 = "key8";
	public static final String KEY9 = "key9";
	public static final String KEY10 = "key10";
	public static final String KEY11 = "key11";
	public static final String KEY12 = "key12";
	public static final String KEY13 = "key13";
	public static final String KEY14 = "key14";
	public static final String KEY15 = "key15";
	public static final String KEY = "key";
	public static final String DELIMETER = "#";
	
	/**
	 * Filled once in the static block below; UNITS_LIST holds days, weeks, months and years in
	 * that insertion order.
	 */
	public static final ArrayList<String> UNITS_LIST;
	/**
	 * Holds end_quarter, end_month and end_year in that insertion order.
	 */
	public static final ArrayList<String> END_TERM_LIST;
	
	static
	{
		UNITS_LIST = new ArrayList<String>();
		UNITS_LIST.add(EnrichmentFunction.DAYS);
		UNITS_LIST.add(EnrichmentFunction.WEEKS);
		UNITS_LIST.add(EnrichmentFunction.MONTHS);
		UNITS_LIST.add(EnrichmentFunction.YEARS);
		
		END_TERM_LIST = new ArrayList<String>();
		END_TERM_LIST.add(EnrichmentFunction.END_QUARTER);
		END_TERM_LIST.add(EnrichmentFunction.END_MONTH);
		END_TERM_LIST.add(EnrichmentFunction.END_YEAR);
	}

	public String getFunctionIdAsString()
	{
		// Uses the enum constant's name, so renaming a constant changes this string.
		return getFunctionId().name();
	}
	
	public abstract FunctionParameterType getResultType();
	
	// joins the non-empty key1..key15 parameters with the delimiter
	public String buildKey(FunctionParameters parameters) throws FunctionInvalidParameterException
	{
		String key = "";
		String tempKey = "";
		
		// Reads key1 to key15 by appending the index to "key", so these names match the
		// KEY1..KEY15 constants; a missing key in the middle does not stop the loop.
		for(int i=1;i<=15;i++)
		{
			tempKey = this.getAsString(parameters, KEY+i);
			
			// A value is skipped when it is null, only whitespace, or the text "null" in any case,
			// and kept values are appended untrimmed. Example: key1 "A", key2 " ", key3 "NULL",
			// key4 "B" yields "A#B".
			if(tempKey != null && tempKey.trim().length() > 0 && !tempKey.equalsIgnoreCase("null"))
			{
				// The first kept value starts the key without a leading delimiter; if no value is
				// kept, the result is the empty string.
				if(key.length() == 0)
				{
					key = tempKey;
				}
				else
				{
					key = key + DELIMETER + tempKey;
				}
			}
		}
		
		return key;
	}
}
