/*
 * Tests enrichment functions looked up by id in EnrichmentFunctionFactory, with one from each
 * family and then the cases of literal separators, sorting, key building and date differences. The
 * static format helper is also used by BusinessRuleLookupTest.
 */
package com.renvetro.tms.function;

import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionFactory;
import com.renvetro.tms.function.enrichment.string.StringComparator;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

/** Compute an enrichment value by its id. */
class EnrichmentFunctionTest {

	/**
	 * Builds parameters from alternating name and value strings and returns the function's string
	 * result.
	 */
	static String format(String id, String... namesAndValues) throws FunctionInvalidParameterException {
		FunctionParameters parameters = new FunctionParameters();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			parameters.addParameter(namesAndValues[i], namesAndValues[i + 1]);
		}
		return EnrichmentFunctionFactory.getEnrichmentFunction(id).format(parameters);
	}

	@Test
	void computesOneFunctionOfEachFamily() throws Exception {
		assertEquals("RENVETRO", format("STR_TO_UPPER_CASE", "value", "Renvetro"));
		// From 1 to 3 of "hello" gives "el": a zero-based start that is included and an end that
		// is not.
		assertEquals("el", format("STR_SUBSTRING", "value", "hello", "from", "1", "to", "3"));
		assertEquals("key", format("STR_SUBSTRING_BEFORE", "value", "key=val", "before", "="));
		// 1.5 + 2.25 gives "3.75", with no trailing zeros added or dropped.
		assertEquals("3.75", format("NUMBER_ADDITION", "first", "1.5", "second", "2.25"));
		assertEquals("29/02/2024", format("DATE_FORMATTER", "value", "2024-02-29", "format", "yyyy-MM-dd",
				"output_format", "dd/MM/yyyy"));
		// The compact pattern yyyyMMdd parses eight digits with no separators.
		assertEquals("2024-02-29", format("DATE_FORMATTER", "value", "20240229", "format", "yyyyMMdd",
				"output_format", "yyyy-MM-dd"));
		// A comma-separated text counts as a collection of three elements.
		assertEquals("3", format("COLLECTION_SIZE", "value", "a,b,c"));
	}

	@Test
	void stringInputsAreTakenAsWritten() throws Exception {
		// a dot separator is plain text, not a pattern
		assertEquals("b", format("STR_SPLIT", "value", "a.b.c", "separator", ".", "position", "2"));
		// without a separator the sorted values are joined directly
		assertEquals("ab", format("STR_SORT", "first", "b", "second", "a", "case-sensitive", "true", "descending", "false"));
		// Descending order puts b before a, and the given separator joins them.
		assertEquals("b,a", format("STR_SORT", "first", "a", "second", "b", "case-sensitive", "true", "descending", "true",
				"separator", ","));
		List<String> list = new ArrayList<>(List.of("b", "c", "a"));
		// With both flags true, the comparator orders b, c, a as a, b, c.
		list.sort(new StringComparator(true, true));
		assertEquals(List.of("a", "b", "c"), list);
		// a blank first key is skipped like an absent one
		FunctionParameters keys = new FunctionParameters();
		keys.addParameter("key1", " ");
		keys.addParameter("key2", "LDN");
		// The key is built from key2 alone, "LDN", with no separator left over from the skipped
		// key.
		assertEquals("LDN", ((EnrichmentFunction) EnrichmentFunctionFactory.getEnrichmentFunction("STR_BRM_GET_VALUE")).buildKey(keys));
	}

	@Test
	void dateDifferenceCountsCalendarDaysAcrossDaylightSaving() throws Exception {
		// The default zone is changed and then restored in the finally block, so that later tests
		// see the original zone.
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// In New York, 2024-03-10 loses an hour, so 9 to 11 March is 47 hours; counting whole
			// 24-hour spans would give 1, and the expected 2 means calendar days are counted.
			assertEquals("2", format("DATE_DIFFERENCE", "first", "2024-03-09", "second", "2024-03-11", "format", "yyyy-MM-dd",
					"unit", "days"));
			// 4 to 11 March spans 167 hours across the change and still counts as one week.
			assertEquals("1", format("DATE_DIFFERENCE", "first", "2024-03-04", "second", "2024-03-11", "format", "yyyy-MM-dd",
					"unit", "weeks"));
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
