/*
 * Tests conditional functions looked up by id in ConditionalFunctionFactory, evaluating one
 * function from each family plus the edge cases of parsing and error messages. Parameters go in as
 * name-value pairs of any object type, and invalid input is expected to surface as a
 * FunctionInvalidParameterException with an English message.
 */
package com.renvetro.tms.function;

import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.function.conditional.ConditionalFunctionFactory;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Evaluate a condition function by its id. */
class ConditionalFunctionTest {

	/**
	 * Arguments alternate name and value; values stay Objects so that Numbers and Lists can be
	 * passed, and an odd count would fail with an index error.
	 */
	static boolean evaluate(String id, Object... namesAndValues) throws FunctionInvalidParameterException {
		FunctionParameters parameters = new FunctionParameters();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			parameters.addParameter((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return ConditionalFunctionFactory.getConditionalFunction(id).evaluate(parameters);
	}

	@Test
	void evaluatesOneFunctionOfEachFamily() throws Exception {
		// With case-sensitive false, "ren" matches "Renvetro"; the next line shows it does not
		// when the flag is true.
		assertTrue(evaluate("STR_STARTS_WITH", "value", "Renvetro", "prefix", "ren", "case-sensitive", "false"));
		assertFalse(evaluate("STR_STARTS_WITH", "value", "Renvetro", "prefix", "ren", "case-sensitive", "true"));
		assertTrue(evaluate("NUMBER_IS_IN_RANGE", "value", "7", "from", "5", "to", "10"));
		// 2024 is a leap year; 1900 on the next line is divisible by 100 but not by 400, so it is
		// not.
		assertTrue(evaluate("DATE_IS_LEAP_YEAR", "value", "29/02/2024", "format", "dd/MM/yyyy"));
		assertFalse(evaluate("DATE_IS_LEAP_YEAR", "value", "01/03/1900", "format", "dd/MM/yyyy"));
		// digits in the given format, and a Number as epoch milliseconds (2024-02-10 UTC)
		assertTrue(evaluate("DATE_IS_LEAP_YEAR", "value", "20240210", "format", "yyyyMMdd"));
		// No format is needed here because the value is a Long.
		assertTrue(evaluate("DATE_IS_LEAP_YEAR", "value", 1707566400000L));
		// The text "1" counts as true.
		assertTrue(evaluate("BOOLEAN_IS_TRUE", "value", "1"));
		assertTrue(evaluate("COLLECTION_CONTAINS", "value", "EUR", "collection", List.of("USD", "EUR")));
		// With no value parameter at all, the value counts as unpopulated.
		assertFalse(evaluate("GENERIC_IS_POPULATED"));
		// only a missing value is unpopulated, and the texts say so
		assertFalse(evaluate("GENERIC_IS_NOT_POPULATED", "value", ""));
		assertEquals("True when the value is present, even when it is empty.",
				ConditionalFunctionFactory.getConditionalFunction("GENERIC_IS_POPULATED").getDescriptor().getTextWildCats());
		assertEquals("True when the value is missing; an empty value is present.",
				ConditionalFunctionFactory.getConditionalFunction("GENERIC_IS_NOT_POPULATED").getDescriptor().getTextWildCats());
	}

	@Test
	void missingMandatoryParameterIsReportedInEnglish() {
		// The message is the function label, a colon, the parameter label and "is required."
		FunctionInvalidParameterException e = assertThrows(FunctionInvalidParameterException.class,
				() -> evaluate("NUMBER_IS_IN_RANGE", "value", "7", "from", "5"));
		assertEquals("Is in range: To is required.", e.getMessage());
		e = assertThrows(FunctionInvalidParameterException.class,
				() -> evaluate("DATE_IS_LEAP_YEAR", "value", "nonsense", "format", "yyyy-MM-dd"));
		assertTrue(e.getMessage().contains("yyyy-MM-dd"), e.getMessage());
	}

	@Test
	void caseInsensitiveSubstringComparesTheValueIgnoringCase() throws Exception {
		// The part after "=" is "VAL", which equals "VAL"; on the next check it also equals "Val"
		// when case is ignored, so NOT_EQUAL is false.
		assertTrue(evaluate("STR_SUBSTRING_AFTER_IS_EQUAL_TO", "field", "key=VAL", "token", "=", "value", "VAL",
				"case-sensitive", "false"));
		assertFalse(evaluate("STR_SUBSTRING_AFTER_IS_NOT_EQUAL_TO", "field", "key=VAL", "token", "=", "value", "Val",
				"case-sensitive", "false"));
		// The part before "=" is "KEY", compared with "KEY" ignoring case.
		assertTrue(evaluate("STR_SUBSTRING_BEFORE_IS_EQUAL_TO", "field", "KEY=val", "token", "=", "value", "KEY",
				"case-sensitive", "false"));
	}

	@Test
	void textThatIsNoNumberUnderABadPatternIsAnInvalidNumber() {
		// "abc" under the pattern "0.0.0" is reported as not a number, not as a bad pattern.
		FunctionInvalidParameterException e = assertThrows(FunctionInvalidParameterException.class,
				() -> evaluate("NUMBER_IS_IN_RANGE", "value", "abc", "from", "5", "to", "10", "format", "0.0.0"));
		assertTrue(e.getMessage().contains("must be a number"), e.getMessage());
	}
}
