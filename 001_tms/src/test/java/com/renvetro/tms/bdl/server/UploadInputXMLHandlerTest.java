/*
 * Checks that an uploaded input XML is read into a domain input against the definition stored for
 * domain I3B. Repeated elements get indexed paths, and attributes get @name[n] paths. Entities in
 * values are decoded. Each input element takes the type, format and default of its definition
 * element. Input that breaks off part way yields null.
 */
package com.renvetro.tms.bdl.server;

import static com.renvetro.tms.TestTemplates.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;

import java.util.List;

import org.junit.jupiter.api.Test;

class UploadInputXMLHandlerTest {

	private static final int DOMAIN = 302;

	/** Repeated elements, attributes and an entity in a value, read against the stored definition. */
	@Test
	void readsInputXmlIntoDomainInput() throws Exception {
		DomainDefinition dd = definition(DOMAIN, "I3B", "orders");
		// Marking order repetitive is what gives its instances the paths order[1] and order[2].
		element(dd, "orders/order", FieldTypeEnumeration.DOMAIN, null).setRepetitive(true);
		element(dd, "orders/order/item", FieldTypeEnumeration.STRING, null);
		element(dd, "orders/order/date", FieldTypeEnumeration.DATE, "yyyy-MM-dd");
		element(dd, "orders/order@id", FieldTypeEnumeration.NUMBER, "#,##0").setDefaultValue("0");
		// The definition is built first, the domain reset, and only then the definition stored.
		TestDatabase.resetDomain(DOMAIN, "I3B");
		store(dd);

		DomainInput input = new UploadInputXMLHandler(DOMAIN).getDomainInput("<?xml version=\"1.0\"?><orders>"
				+ "<order id=\"A1\" type=\"new\"><item>Tom &amp; Jerry</item><date>2024-01-31</date></order>"
				+ "<order id=\"B2\"><item>Plain</item></order></orders>");

		assertEquals("I3B", input.getDomainName());
		assertEquals(List.of("orders/order[1]", "orders/order[2]"), input.getInputElements("orders/order"));
		assertEquals("Tom & Jerry", input.getFirstValue("orders/order/item"));
		// The index starts at zero: index 1 is the second order's item, "Plain".
		assertEquals("Plain", input.getIndexedValue("orders/order/item", 1));
		assertEquals("yyyy-MM-dd", input.getFirstFormat("orders/order/date"));
		assertEquals(FieldTypeEnumeration.DATE, input.getDomainElement("orders/order[1]/date[1]").getType());
		// Attribute indexes count position among the element's attributes, so id is [1] and type
		// is [2], though type has no definition element.
		assertEquals("new", input.getDomainElement("orders/order[1]@type[2]").getValue());
		// an attribute is linked to its definition and takes its format, default and type
		assertEquals(List.of("orders/order[1]@id[1]", "orders/order[2]@id[1]"), input.getInputElements("orders/order@id"));
		// The NUMBER type does not stop the text "B2" being kept as the value.
		assertEquals("B2", input.getIndexedValue("orders/order@id", 1));
		assertEquals("#,##0", input.getFirstFormat("orders/order@id"));
		assertEquals("0", input.getDomainElement("orders/order[2]@id[1]").getDefaultValue());
		assertEquals(FieldTypeEnumeration.NUMBER, input.getDomainElement("orders/order[2]@id[1]").getType());
		// An element's children list its attributes first, then its child elements, in document
		// order.
		assertEquals(List.of("orders/order[1]@id[1]", "orders/order[1]@type[2]", "orders/order[1]/item[1]",
				"orders/order[1]/date[1]"), input.getDomainElement("orders/order[1]").getDomainElements());
		// input that breaks off is not handed on half read
		assertNull(new UploadInputXMLHandler(DOMAIN).getDomainInput("<orders><order id=\"A1\"><item>Tom</item></order><order>"));
	}
}
