/*
 * Saves domain definitions through the data access singleton and reads them back. The first
 * definition has five elements: a repetitive collection, a plain string, an enriched attribute
 * whose rule upper-cases that string, and a context element filtered by a criteria on the
 * collection. A second save, after one field changes, must make a new revision that keeps the
 * element ids, while the old revision keeps the old value. Another domain checks that once its
 * revision is submitted to the workflow, saving again fails and leaves the revision and its field
 * properties as they were.
 */
package com.renvetro.tms.bdl.server.db;

import static com.renvetro.tms.TestTemplates.criteria;
import static com.renvetro.tms.TestTemplates.function;
import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.server.DomainMapping;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.EnrichmentRule;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.condition.Criteria;
import com.renvetro.tms.function.shared.FunctionTypeEnumeration;
import org.junit.jupiter.api.Test;

/** Saving a domain definition (BDL) of domain I6Def (id 601). */
class TLDataAccessDefinitionTest {

	static final int D = 601;
	static final TLDataAccess DA = TLDataAccess.getInstance();

	/**
	 * The name is the last xpath segment, so "/Deal/CcyUpper" gives "CcyUpper". Each field is
	 * marked modified, as the changed field is before the second save.
	 */
	static DomainElement field(String xpath, FieldTypeEnumeration type) {
		DomainElement de = new DomainElement();
		de.setXpath(xpath);
		de.setName(xpath.substring(xpath.lastIndexOf('/') + 1));
		de.setType(type);
		de.setModified(true);
		return de;
	}

	/** A domain with a definition element of its own and no revision yet. */
	static int newDomain(int id, String name) throws Exception {
		TestDatabase.resetDomain(id, name);
		// Adds a definition element for the domain, named after the domain with "BDL" appended.
		TestDatabase.update("INSERT INTO ECDB.DomainElement (DomainID, Name, DataTypeID) VALUES (?, ?, 6)", id, name + "BDL");
		// The new element's id is read back as the highest element id of the domain.
		int bdl = ((Number) TestDatabase.query("SELECT MAX(DomainElementID) FROM ECDB.DomainElement WHERE DomainID = ?", id).get(0)[0]).intValue();
		// Linking it as the domain's root BDL is what the definition passed to the save refers to.
		TestDatabase.update("UPDATE ECDB.Domain SET RootBDLID = ? WHERE DomainID = ?", bdl, id);
		return bdl;
	}

	@Test
	void saveFiveFieldsThenChangeOne() throws Exception {
		int bdl = newDomain(D, "I6Def");
		DomainDefinition dd = new DomainDefinition(D, bdl, -1, "I6Def", field("/Deal", FieldTypeEnumeration.COLLECTION));
		DomainElement trade = field("/Deal/Trade", FieldTypeEnumeration.COLLECTION);
		trade.setRepetitive(true);
		dd.addDomainElement(trade);
		dd.addDomainElement(field("/Deal/Ccy", FieldTypeEnumeration.STRING));
		DomainElement upper = field("/Deal/CcyUpper", FieldTypeEnumeration.STRING);
		upper.setEnrichedNode(true);
		upper.setAttribute(true);
		EnrichmentRule rule = new EnrichmentRule();
		rule.setDomainElement(upper);
		// The rule's argument is the Ccy element already added to the definition.
		rule.addRule(function("STR_TO_UPPER_CASE", FunctionTypeEnumeration.ENRICHMENT, "value", dd.getDomainElement("/Deal/Ccy")));
		upper.setEnrichmentRule(rule);
		dd.addDomainElement(upper);
		DomainElement first = field("/Deal/FirstTrade", FieldTypeEnumeration.CONTEXT);
		first.setEnrichedNode(true);
		Criteria criteria = criteria(function("GENERIC_IS_POPULATED", FunctionTypeEnumeration.CONDITIONAL, "value", trade));
		first.setContextCriteria(criteria);
		// Trade has no database id yet, so the save has to carry this link over to the id it gives
		// Trade, as checked after saving.
		first.setContextParentElementID(trade.getElementID());
		dd.addDomainElement(first);

		DomainDefinition saved = DA.saveDomainDefinition(dd, "maker1", "first");

		assertEquals(5, saved.getAllElements().size());
		// Every saved element must have a positive id; the xpath names the one that fails.
		saved.getAllElements().forEach(de -> assertTrue(de.getElementID() > 0, de.getXpath()));
		// A first save gives major revision 1.
		assertEquals(1, saved.getRevisionMajor());
		assertTrue(saved.getDomainElement("/Deal/Trade").isRepetitive());
		assertTrue(saved.getDomainElement("/Deal/CcyUpper").isAttribute());
		assertFalse(saved.getDomainElement("/Deal/Ccy").isAttribute());
		DomainElement upperRead = saved.getDomainElement("/Deal/CcyUpper");
		// The enrichment rule read back points to the very element it belongs to, not to a copy.
		assertSame(upperRead, upperRead.getEnrichmentRule().getDomainElement());
		assertEquals("STR_TO_UPPER_CASE", upperRead.getEnrichmentRule().getRules().get(0).getFunctionID());
		// Criteria are compared through their XML form.
		assertEquals(criteria.toXML(), saved.getDomainElement("/Deal/FirstTrade").getContextCriteria().toXML());
		assertEquals(saved.getDomainElement("/Deal/Trade").getElementID(), saved.getDomainElement("/Deal/FirstTrade").getContextParentElementID());
		assertEquals(saved.getDomainElement("/Deal").getElementID(), saved.getDomainElement("/Deal/Ccy").getParentID());
		// The domain mapping must now serve the revision just saved.
		assertEquals(saved.getBdlRevisionID(), DomainMapping.getInstance().getDomainDefinition(D).getBdlRevisionID());

		DomainElement ccy = saved.getDomainElement("/Deal/Ccy");
		ccy.setDescription("currency");
		ccy.setMandatory(true);
		ccy.setModified(true);
		// The second save starts from the definition returned by the first, so the element ids are
		// already set.
		DomainDefinition second = DA.saveDomainDefinition(saved, "maker1", "second");

		assertNotEquals(saved.getBdlRevisionID(), second.getBdlRevisionID());
		DomainDefinition latest = DomainMapping.getInstance().getDomainDefinition(D);
		assertEquals(second.getBdlRevisionID(), latest.getBdlRevisionID());
		assertEquals(5, latest.getAllElements().size());
		// The changed element keeps its id across revisions.
		assertEquals(ccy.getElementID(), latest.getDomainElement("/Deal/Ccy").getElementID());
		assertEquals("currency", latest.getDomainElement("/Deal/Ccy").getDescription());
		assertTrue(latest.getDomainElement("/Deal/Ccy").isMandatory());
		assertTrue(latest.getDomainElement("/Deal/CcyUpper").isAttribute());
		// The first revision, read from the database, still has an empty description.
		assertEquals("", DA.getDomainDefinitionFromDB(D, saved.getBdlRevisionID()).getDomainElement("/Deal/Ccy").getDescription());
	}

	@Test
	void saveRefusedOnceSubmitted() throws Exception {
		int bdl = newDomain(605, "I6Lock");
		DomainDefinition saved = DA.saveDomainDefinition(new DomainDefinition(605, bdl, -1, "I6Lock",
				field("/Deal", FieldTypeEnumeration.COLLECTION)), "maker1", "first");
		// Submits the revision through the workflow procedure, with domain id, revision id, user
		// and comment.
		DA.executeSP(new Object[] { 605, saved.getBdlRevisionID(), "maker1", "submit" }, "TLWorkflowSubmit");
		saved.getRoot().setDescription("late");
		saved.getRoot().setModified(true);

		assertThrows(Exception.class, () -> DA.saveDomainDefinition(saved, "maker1", "late"));
		// The refused save leaves the submitted revision as the latest.
		assertTrue(DA.bIsLatestBDL(605, saved.getBdlRevisionID()));
		// Field properties exist for one definition revision only, so no partial second revision
		// was written.
		assertEquals(1, TestDatabase.query("SELECT DISTINCT BDLDomainElementRevisionID FROM ECDB.FieldProperty WHERE DomainID = 605").size());
	}
}
