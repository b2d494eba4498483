/*
 * Builds small definitions with enriched elements, stores them as FieldProperty rows of a freshly
 * reset domain and checks the XML that BDLEnrichment.enrichXML returns for a literal input, with
 * -1 as the revision. One test covers a chained rule and a context element picked by a criteria.
 * The other covers the default of a mandatory element and a context element picked by index.
 */
package com.renvetro.tms.bdl.server;

import static com.renvetro.tms.TestTemplates.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.EnrichmentRule;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.function.shared.FunctionTypeEnumeration;

import org.junit.jupiter.api.Test;

class BDLEnrichmentTest {

	/**
	 * This is the base domain id. The second test uses DOMAIN + 5 (309), so each test resets its
	 * own rows, and the element ids differ (30401 on, 30901 on).
	 */
	private static final int DOMAIN = 304;

	/**
	 * A chained rule (concat, then upper case) and a context element picked by a criteria.
	 * The input names its own encoding; its text is read as the characters given.
	 */
	@Test
	void enrichesInputXml() throws Exception {
		DomainDefinition dd = definition(DOMAIN, "I3D", "deal");
		DomainElement party = element(dd, "deal/party", FieldTypeEnumeration.STRING, null);
		DomainElement leg = element(dd, "deal/leg", FieldTypeEnumeration.DOMAIN, null);
		leg.setRepetitive(true);
		DomainElement legType = element(dd, "deal/leg/type", FieldTypeEnumeration.STRING, null);
		element(dd, "deal/leg/amount", FieldTypeEnumeration.NUMBER, null);
		DomainElement name = element(dd, "deal/partyName", FieldTypeEnumeration.STRING, null);
		name.setEnrichedNode(true);
		EnrichmentRule rule = new EnrichmentRule();
		rule.setDomainElement(name);
		// The functions run in the order they are added. The expected ACMÉ LTD shows the concat
		// result, "Acmé ltd", carried into the upper case step rather than party being read again.
		rule.addRule(function("STR_CONCAT", FunctionTypeEnumeration.ENRICHMENT, "first", party, "second", " ltd"));
		rule.addRule(function("STR_TO_UPPER_CASE", FunctionTypeEnumeration.ENRICHMENT, "value", party));
		name.setEnrichmentRule(rule);
		DomainElement fixed = element(dd, "deal/fixedLeg", FieldTypeEnumeration.CONTEXT, null);
		fixed.setEnrichedNode(true);
		fixed.setContextParentElementID(leg.getElementID());
		// Only a leg whose type is exactly FIX becomes fixedLeg; the FLOAT leg must not appear
		// under that name.
		fixed.setContextCriteria(criteria(function("STR_IS_EQUAL_TO", FunctionTypeEnumeration.CONDITIONAL,
				"first", legType, "second", "FIX", "case-sensitive", "true")));
		TestDatabase.resetDomain(DOMAIN, "I3D");
		store(dd);

		// The prolog names ISO-8859-1, but the Java string already holds é as a character, and the
		// assertion expects it to come out unchanged.
		String enriched = new BDLEnrichment().enrichXML(DOMAIN, -1,
				"<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><deal><party>Acmé</party>"
				+ "<leg><type>FLOAT</type><amount>10</amount></leg><leg><type>FIX</type><amount>20</amount></leg></deal>");

		assertTrue(enriched.contains("<partyName>ACMÉ LTD</partyName>"), enriched);
		// The matched leg's children are copied as they are into fixedLeg.
		assertTrue(enriched.contains("<fixedLeg><type>FIX</type><amount>20</amount></fixedLeg>"), enriched);
		assertFalse(enriched.contains("<fixedLeg><type>FLOAT"), enriched);
	}

	/** A mandatory element whose rule fails takes its default; a context element by index 0 takes the last instance. */
	@Test
	void enrichesDefaultAndContextByIndex() throws Exception {
		DomainDefinition dd = definition(DOMAIN + 5, "I3E", "deal");
		DomainElement party = element(dd, "deal/party", FieldTypeEnumeration.STRING, null);
		DomainElement leg = element(dd, "deal/leg", FieldTypeEnumeration.DOMAIN, null);
		leg.setRepetitive(true);
		element(dd, "deal/leg/type", FieldTypeEnumeration.STRING, null);
		DomainElement name = element(dd, "deal/partyName", FieldTypeEnumeration.STRING, null);
		name.setEnrichedNode(true);
		// The input has no party element, so the upper case rule has nothing to read, and
		// partyName is expected to fall back to n/a.
		name.setMandatory(true);
		name.setDefaultValue("n/a");
		EnrichmentRule rule = new EnrichmentRule();
		rule.setDomainElement(name);
		rule.addRule(function("STR_TO_UPPER_CASE", FunctionTypeEnumeration.ENRICHMENT, "value", party));
		name.setEnrichmentRule(rule);
		DomainElement last = element(dd, "deal/lastLeg", FieldTypeEnumeration.CONTEXT, null);
		last.setEnrichedNode(true);
		last.setContextParentElementID(leg.getElementID());
		// With two legs in the input, index 0 must give the second one, of type B.
		last.setContextIndex(0);
		TestDatabase.resetDomain(DOMAIN + 5, "I3E");
		store(dd);

		String enriched = new BDLEnrichment().enrichXML(DOMAIN + 5, -1,
				"<deal><leg><type>A</type></leg><leg><type>B</type></leg></deal>");

		// The assertion also fixes the output order: lastLeg comes before partyName, although
		// partyName was defined first.
		assertTrue(enriched.contains("<lastLeg><type>B</type></lastLeg><partyName>n/a</partyName>"), enriched);
	}
}
