/*
 * Holds one fixed list of named FormatPatterns for the date, number, string and boolean field
 * types, each tied to the name of an enrichment function. The list is built once in the private
 * constructor by init and shared through the single static instance. Callers read the whole list
 * with getPatterns or look one pattern up by its display name with getFormatPattern.
 */
package com.renvetro.tms.bdl.server;

import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.FormatPattern;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;

import java.util.ArrayList;

/**
 * PatternsMapping builds a mapping of FormatPatterns.
 */
public class PatternsMapping 
{
	private ArrayList<FormatPattern> patterns = new ArrayList<FormatPattern>();
	/**
	 * Created eagerly when the class loads, so the pattern list is already complete on the first
	 * call to instance().
	 */
	private static PatternsMapping instance = new PatternsMapping();
	
	/**
	 * 
	 * @return the singleton instance of this class
	 */
	public static PatternsMapping instance() {return instance;}
	
	private PatternsMapping()
	{
		init();
	}

/**
 * Adds the map value/relationship between the Format Pattern and its enumeration when initializing it  
 */
	private void init()
	{
	    //DATE
	    addPattern(new FormatPattern("Date", "yyyy/MM/dd", FieldTypeEnumeration.DATE, false, EnrichmentFunctionEnumeration.DATE_FORMATTER.name()));	    
	    // Patterns are appended in this order, and getPatterns returns them in the same order.
	    addPattern(new FormatPattern("Full Date/Time", "EEEE, MMMM d, y h:mm:ss a zzzz", FieldTypeEnumeration.DATE, false, EnrichmentFunctionEnumeration.DATE_FORMATTER.name()));
	    addPattern(new FormatPattern("Long Date/Time", "MMMM d, y h:mm:ss a z", FieldTypeEnumeration.DATE, false, EnrichmentFunctionEnumeration.DATE_FORMATTER.name()));
	    addPattern(new FormatPattern("Full Date", "EEEE, MMMM d, y", FieldTypeEnumeration.DATE, false, EnrichmentFunctionEnumeration.DATE_FORMATTER.name()));
	    addPattern(new FormatPattern("Long Date", "MMMM d, y", FieldTypeEnumeration.DATE, false, EnrichmentFunctionEnumeration.DATE_FORMATTER.name()));
	    addPattern(new FormatPattern("Short Date", "M/d/yy", FieldTypeEnumeration.DATE, false, EnrichmentFunctionEnumeration.DATE_FORMATTER.name()));
	    addPattern(new FormatPattern("Full Time", "h:mm:ss a zzzz", FieldTypeEnumeration.DATE, false, EnrichmentFunctionEnumeration.DATE_FORMATTER.name()));
	    // This is the only date entry with the fourth argument set to true, and it starts from the
	    // same pattern as "Full Date/Time".
	    addPattern(new FormatPattern("Custom Date", "EEEE, MMMM d, y h:mm:ss a zzzz", FieldTypeEnumeration.DATE, true, EnrichmentFunctionEnumeration.DATE_FORMATTER.name()));
	    
	    //NUMBER
	    addPattern(new FormatPattern("Decimal", "#,##0.###", FieldTypeEnumeration.NUMBER, false, EnrichmentFunctionEnumeration.NUMBER_FORMATTER.name()));
	    addPattern(new FormatPattern("Rate", "##0.0000##", FieldTypeEnumeration.NUMBER, false, EnrichmentFunctionEnumeration.NUMBER_FORMATTER.name()));
	    addPattern(new FormatPattern("Currency", "\u00a4#,##0.00;(\u00a4#,##0.00)", FieldTypeEnumeration.NUMBER, false, EnrichmentFunctionEnumeration.NUMBER_FORMATTER.name()));
	    addPattern(new FormatPattern("Scientific", "#E0", FieldTypeEnumeration.NUMBER, false, EnrichmentFunctionEnumeration.NUMBER_FORMATTER.name()));
	    addPattern(new FormatPattern("Percent", "#,##0%", FieldTypeEnumeration.NUMBER, false, EnrichmentFunctionEnumeration.NUMBER_FORMATTER.name()));
	    // Like "Custom Date", this is the only number entry with the fourth argument set to true.
	    addPattern(new FormatPattern("Custom Number", "#,##0.000", FieldTypeEnumeration.NUMBER, true, EnrichmentFunctionEnumeration.NUMBER_FORMATTER.name()));
	    
	    //STRING	    
	   addPattern(new FormatPattern("Upper Case (TEXT)", "Upper Case", FieldTypeEnumeration.STRING, false, EnrichmentFunctionEnumeration.STR_TO_UPPER_CASE.name()));
	   addPattern(new FormatPattern("Lower Case (text)", "Lower Case", FieldTypeEnumeration.STRING, false, EnrichmentFunctionEnumeration.STR_TO_LOWER_CASE.name()));
	   addPattern(new FormatPattern("Capitalized (Text)", "Capitalized", FieldTypeEnumeration.STRING, false, EnrichmentFunctionEnumeration.STR_CAPITALIZED_FIRST.name()));
	   
	   //Boolean    
	   addPattern(new FormatPattern("Upper Case (TRUE/FALSE)", "Upper Case", FieldTypeEnumeration.BOOLEAN, false, EnrichmentFunctionEnumeration.STR_TO_UPPER_CASE.name()));
	   addPattern(new FormatPattern("Lower Case (true/false)", "Lower Case", FieldTypeEnumeration.BOOLEAN, false, EnrichmentFunctionEnumeration.STR_TO_LOWER_CASE.name()));
	   addPattern(new FormatPattern("Capitalized (True/False)", "Capitalized", FieldTypeEnumeration.BOOLEAN, false, EnrichmentFunctionEnumeration.STR_CAPITALIZED_FIRST.name()));
	}
	
	/**
	 * Adds a `FormatPattern` to the `patterns` `ArrayList` which maintains this mapping.
	 * @param pattern
	 */
	private void addPattern(FormatPattern pattern)
	{
		patterns.add(pattern);
	}
	
	/**
	 * 
	 * @return an `ArrayList` containing all `FormatPatterns`.
	 */
	public ArrayList<FormatPattern> getPatterns()
	{
		// Returns the singleton's own list rather than a copy, so any change a caller makes is
		// seen by every later caller.
		return patterns;
	}

	/**
	 * 
	 * @param formatPatternName
	 * @return the `FormatPattern` with given name, or null if it doesn't exist.
	 */
	public FormatPattern getFormatPattern(String formatPatternName)
	{
	    // Linear search that returns the first exact, case-sensitive match. For example, "Date"
	    // finds the first entry, but "date" finds nothing and gives null.
	    for (FormatPattern fp:patterns)
	    {
	        if (fp.getName().equals(formatPatternName))
	            return fp;
	    }
	    return null;
	}
}
