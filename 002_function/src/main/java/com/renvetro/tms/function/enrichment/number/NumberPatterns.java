/*
 * Singleton built once at class load. It holds three lists of DecimalFormat patterns, for
 * currency, plain decimal and percent output, plus the fixed pattern used by the arithmetic
 * functions. Each list is filled by its own loader in the constructor.
 */
package com.renvetro.tms.function.enrichment.number;

import java.util.ArrayList;

public class NumberPatterns
{
	/**
	 * No grouping, at least one integer digit and up to eight decimals, so 0.5 shows as 0.5 rather
	 * than .5 and one third as 0.33333333.
	 */
	public static final String PATTERN_REG = "########0.########";
	private static final String CCY_PATTERN1 = "\u00a4#,##0.##;(\u00a4#,##0.##)";
	private static final String CCY_PATTERN2 = "\u00a4#,##0.00;(\u00a4#,##0.00)";
	private static final String DECIMAL_PATTERN1 = "#,##0.###";
	private static final String DECIMAL_PATTERN2 = "#,##0.000";
	/**
	 * The percent sign makes DecimalFormat multiply by 100, so 0.25 shows as 25%.
	 */
	private static final String PERCENT_PATTERN1 = "#,##0%";
	private static final String PERCENT_PATTERN2 = "##0%";
	private ArrayList<String> currencyPatterns = new ArrayList<String>();
	private ArrayList<String> decimalPatterns = new ArrayList<String>();
	private ArrayList<String> percentPatterns = new ArrayList<String>();
	private static NumberPatterns instance = new NumberPatterns();

	private NumberPatterns()
	{
		loadCurrencyPatterns();
		loadDecimalPatterns();
		loadPercentPatterns();
	}

	public static NumberPatterns getIns()
	{
		return instance;
	}

	private void loadCurrencyPatterns()
	{
		currencyPatterns.add(NumberPatterns.CCY_PATTERN1);
		currencyPatterns.add(NumberPatterns.CCY_PATTERN2);
	}

	public ArrayList<String> getCurrencyPatterns()
	{
		// Each getter returns the live list, so a change by one caller is seen by all others.
		return currencyPatterns;
	}

	private void loadDecimalPatterns()
	{
		decimalPatterns.add(NumberPatterns.DECIMAL_PATTERN1);
		decimalPatterns.add(NumberPatterns.DECIMAL_PATTERN2);
	}

	public ArrayList<String> getDecimalPatterns()
	{
		return decimalPatterns;
	}

	private void loadPercentPatterns()
	{
		percentPatterns.add(NumberPatterns.PERCENT_PATTERN1);
		percentPatterns.add(NumberPatterns.PERCENT_PATTERN2);
	}

	public ArrayList<String> getPercentPatterns()
	{
		return percentPatterns;
	}
}
