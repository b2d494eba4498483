/*
 * Tests validate on functions from FunctionFactory, using parameter sets built from
 * FunctionParameter objects keyed by name. A valid set returns true; faults are collected into one
 * FunctionValidationException whose message joins each fault, and getExceptions gives them one by
 * one.
 */
package com.renvetro.tms.function;

import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.function.shared.FunctionParameter;
import com.renvetro.tms.function.shared.FunctionTypeEnumeration;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Check a parameter set against a function's declared parameters. */
class FunctionValidationTest {

	/**
	 * Builds one parameter; when field is true, the value is an xpath instead of a literal.
	 */
	static FunctionParameter parameter(String name, String value, boolean field) {
		FunctionParameter parameter = new FunctionParameter();
		parameter.setName(name);
		parameter.setValue(value);
		parameter.setField(field);
		return parameter;
	}

	/**
	 * Keys the parameters by name, so a repeated name keeps only the last one, before
	 * buildFunctionParameters reads the map.
	 */
	static FunctionParameters parameters(FunctionParameter... list) {
		HashMap<String, FunctionParameter> map = new HashMap<>();
		for (FunctionParameter parameter : list) map.put(parameter.getName(), parameter);
		FunctionParameters parameters = new FunctionParameters();
		parameters.buildFunctionParameters(map);
		return parameters;
	}

	@Test
	void validSetPassesAndFaultsAreReportedTogetherInEnglish() throws Exception {
		IFunction inRange = FunctionFactory.getFunction("NUMBER_IS_IN_RANGE", FunctionTypeEnumeration.CONDITIONAL);
		// A field parameter holds an xpath, which is not checked as a number.
		assertTrue(inRange.validate(parameters(parameter("from", "1", false), parameter("to", "/deal/limit", true))));

		// A bad from and a missing to are both reported in one exception: a heading, then each
		// message after a carriage return.
		FunctionValidationException e = assertThrows(FunctionValidationException.class,
				() -> inRange.validate(parameters(parameter("from", "abc", false))));
		assertEquals("The parameters of Is in range are not valid:\rIs in range: From must be a number, not \"abc\"."
				+ "\rIs in range: To is required.", e.getMessage());
		// a whole-number parameter has its own check and message
		IFunction multiple = FunctionFactory.getFunction("NUMBER_IS_MULTIPLE_OF", FunctionTypeEnumeration.CONDITIONAL);
		e = assertThrows(FunctionValidationException.class, () -> multiple.validate(parameters(parameter("factor", "x", false))));
		// getExceptions holds the single faults; here the first one says Factor must be a whole
		// number.
		assertEquals("Is a multiple of: Factor must be a whole number, not \"x\".", e.getExceptions().iterator().next().getMessage());
	}

	@Test
	void absentOptionalParameterPasses() throws Exception {
		IFunction substring = FunctionFactory.getFunction("STR_SUBSTRING", FunctionTypeEnumeration.ENRICHMENT);
		// With only from given, validation still returns true.
		assertTrue(substring.validate(parameters(parameter("from", "1", false))));
	}

	@Test
	void numberCollectionIsReadElementByElement() throws Exception {
		// The cast gives access to getAsBigDecimalCollection, which the IFunction type returned by
		// getFunction does not offer.
		Function isIn = (Function) FunctionFactory.getFunction("NUMBER_IS_IN", FunctionTypeEnumeration.CONDITIONAL);
		FunctionParameters parameters = new FunctionParameters();
		parameters.addParameter("collection", List.of("1.5", "2"));
		// Each string becomes a BigDecimal in order, and "2" must stay at scale 0, because
		// BigDecimal equality compares scale.
		assertEquals(List.of(new BigDecimal("1.5"), new BigDecimal("2")), isIn.getAsBigDecimalCollection(parameters, "collection"));
	}
}
