package com.renvetro.tms.function;

import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.function.enrichment.EnrichmentFunctionFactory;
import org.junit.jupiter.api.Test;

/** Job 2: compute an enrichment value by its id. */
class EnrichmentFunctionTest {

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
		assertEquals("el", format("STR_SUBSTRING", "value", "hello", "from", "1", "to", "3"));
		assertEquals("key", format("STR_SUBSTRING_BEFORE", "value", "key=val", "before", "="));
		assertEquals("3.75", format("NUMBER_ADDITION", "first", "1.5", "second", "2.25"));
		assertEquals("29/02/2024", format("DATE_FORMATTER", "value", "2024-02-29", "format", "yyyy-MM-dd",
				"output_format", "dd/MM/yyyy"));
		assertEquals("2024-02-29", format("DATE_FORMATTER", "value", "20240229", "format", "yyyyMMdd",
				"output_format", "yyyy-MM-dd"));
		assertEquals("3", format("COLLECTION_SIZE", "value", "a,b,c"));
	}
}
