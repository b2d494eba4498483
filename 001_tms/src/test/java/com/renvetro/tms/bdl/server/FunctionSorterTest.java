/*
 * Checks that the function sorter orders the condition and enrichment function descriptors to
 * match the sort-order XML file. Each test case builds a descriptor list from the function factory
 * and sorts a copy of it. It then reads the matching section of the file with XPath. Every group
 * listed there must show up as one unbroken run of ids. Everything after the named groups must
 * already be in the descriptors' natural order.
 */
package com.renvetro.tms.bdl.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvetro.tms.function.FunctionFactory;
import com.renvetro.tms.function.IFunction;
import com.renvetro.tms.function.shared.FunctionDescriptor;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.UnaryOperator;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

class FunctionSorterTest {

	@Test
	void listsFunctionsInConfiguredOrderGroupByGroup() throws Exception {
		FunctionSorter sorter = FunctionSorter.getInstance();
		check("condition-functions", FunctionFactory.getConditionFunctions(), sorter::sortConditionalFunctionDescriptors);
		check("enrichment-functions", FunctionFactory.getEnrichmentFunctions(), sorter::sortEnrichmentFunctionDescriptors);
	}

	/** Each configured group comes as one block in the file's order; the functions not named follow, by display. */
	private static void check(String section, Collection<? extends IFunction> functions,
			UnaryOperator<ArrayList<FunctionDescriptor>> sort) throws Exception {
		ArrayList<FunctionDescriptor> descriptors = new ArrayList<>();
		functions.forEach(f -> descriptors.add(f.getDescriptor()));
		// The sorter gets a copy, so descriptors keeps the factory order and its size whatever the
		// sorter does to its argument.
		List<FunctionDescriptor> sorted = sort.apply(new ArrayList<>(descriptors));
		List<String> ids = sorted.stream().map(FunctionDescriptor::getId).toList();
		// Sorting must neither drop nor duplicate descriptors.
		assertEquals(descriptors.size(), ids.size());
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("001_tms/conf/tms-function-sort-order.xml"));
		NodeList groups = (NodeList) XPathFactory.newInstance().newXPath()
				.evaluate("/tms-function-sort-order/" + section + "/*", doc, XPathConstants.NODESET);
		int named = 0;
		for (int g = 0; g < groups.getLength(); g++) {
			// A group's text is split on any run of whitespace, so "A  B\nC" gives the group [A,
			// B, C].
			List<String> group = List.of(groups.item(g).getTextContent().trim().split("\\s+"));
			// If the group's first id is not in the sorted list, indexOf gives -1 and subList
			// throws, failing the test.
			int start = ids.indexOf(group.get(0));
			// Math.min keeps the end inside the list, so a group cut short at the end fails on
			// equality rather than throwing.
			assertEquals(group, ids.subList(start, Math.min(ids.size(), start + group.size())), section);
			named += group.size();
		}
		// This takes the named groups to fill the first positions together: groups of 3 and 2 give
		// named 5, so the unnamed rest starts at position 5.
		List<FunctionDescriptor> rest = new ArrayList<>(sorted.subList(named, sorted.size()));
		List<FunctionDescriptor> restSorted = new ArrayList<>(rest);
		// A null comparator sorts by natural ordering, so FunctionDescriptor has to be Comparable.
		restSorted.sort(null);
		assertEquals(restSorted, rest);
	}
}
