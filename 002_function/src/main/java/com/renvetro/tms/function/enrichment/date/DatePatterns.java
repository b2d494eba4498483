/*
 * Singleton built once at class load, holding the date output patterns offered to formatting
 * functions plus a separate fixed pattern.
 */
package com.renvetro.tms.function.enrichment.date;

import java.util.ArrayList;

public class DatePatterns
{
	/**
	 * Kept out of the offered list; DateSort writes both of its dates with it.
	 */
	public static final String PATTERN_REG = "yyyy/MM/dd";
	private static final String PATTERN1 = "yyyy-MM-dd";
	private static final String PATTERN2 = "MMM dd, yyyy";
	private ArrayList<String> patterns = new ArrayList<String>();
	private static DatePatterns instance = new DatePatterns();
	
	private DatePatterns()
	{
		init();
	}

	public static DatePatterns getIns()
	{
		return instance;
	}

	private void init()
	{
		patterns.add(DatePatterns.PATTERN1);
		patterns.add(DatePatterns.PATTERN2);
	}

	public ArrayList<String> getDatePatterns()
	{
		// Returns the live list itself, so a caller that changes it changes it for every later
		// reader.
		return patterns;
	}
}
