/*
 * Tests that every conditional and enrichment function from FunctionFactory has a descriptor whose
 * labels come from the tms-condition resource bundle. It also checks that the ids listed match
 * both enumerations, apart from the two holiday ids.
 */
package com.renvetro.tms.function;

import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.shared.FunctionDescriptor;
import com.renvetro.tms.function.shared.FunctionParameterDescriptor;
import com.renvetro.tms.function.shared.FunctionTypeEnumeration;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;

/** List the functions with their descriptors, labels read from the bundle. */
class FunctionListTest {

	@Test
	void listsEveryFunctionWithItsLabelsFromTheBundle() {
		// A missing bundle key would make getString throw, which fails the test.
		ResourceBundle bundle = ResourceBundle.getBundle("tms-condition");
		List<IFunction> functions = new ArrayList<>(FunctionFactory.getConditionFunctions());
		functions.addAll(FunctionFactory.getEnrichmentFunctions());
		Set<String> ids = new TreeSet<>();
		for (IFunction function : functions) {
			FunctionDescriptor descriptor = function.getDescriptor();
			ids.add(descriptor.getId());
			// A function's label is stored under its id followed by ".label".
			assertEquals(bundle.getString(descriptor.getId() + ".label"), descriptor.getDisplay());
			for (FunctionParameterDescriptor parameter : descriptor.getParameters()) {
				// A parameter's label is stored under its name followed by ".label", so parameters
				// of the same name share a label.
				assertEquals(bundle.getString(parameter.getName() + ".label"), parameter.getLabel());
			}
		}
		Set<String> expected = new TreeSet<>();
		for (Enum<?> id : ConditionalFunctionEnumeration.values()) expected.add(id.name());
		for (Enum<?> id : EnrichmentFunctionEnumeration.values()) expected.add(id.name());
		// The factories list no function for these two ids, so they are removed from the expected
		// set.
		expected.removeAll(Set.of("DATE_IS_HOLIDAY", "DATE_IS_NOT_HOLIDAY"));
		assertEquals(expected, ids);
		// The function is also reachable by id and type, with the English label "Starts with".
		assertEquals("Starts with",
				FunctionFactory.getFunction("STR_STARTS_WITH", FunctionTypeEnumeration.CONDITIONAL).getDescriptor().getDisplay());
	}
}
