/*
 * Stores one definition twice in ECDB.FieldProperty, the second time as the next revision with the
 * date read in another format. It then enriches the same input against each revision and expects
 * the context element only under the first.
 */
package com.renvetro.tms.bdl.server;

import static com.renvetro.tms.TestTemplates.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.function.shared.FunctionTypeEnumeration;
import org.junit.jupiter.api.Test;

/** Enriching against a given definition revision reads the input against that revision too. */
class BDLEnrichmentRevisionTest {

	@Test
	void inputIsReadAgainstTheGivenRevision() throws Exception {
		int d = 606;
		DomainDefinition dd = definition(d, "I6Enr", "deal");
		DomainElement leg = element(dd, "deal/leg", FieldTypeEnumeration.DOMAIN, null);
		leg.setRepetitive(true);
		DomainElement date = element(dd, "deal/leg/date", FieldTypeEnumeration.DATE, "yyyy-MM-dd");
		DomainElement valid = element(dd, "deal/valid", FieldTypeEnumeration.CONTEXT, null);
		valid.setEnrichedNode(true);
		valid.setContextParentElementID(leg.getElementID());
		valid.setContextCriteria(criteria(function("DATE_IS_VALID", FunctionTypeEnumeration.CONDITIONAL, "value", date)));
		TestDatabase.resetDomain(d, "I6Enr");
		store(dd);
		// the latest revision reads the date in another format
		date.setFormat("dd.MM.yyyy");
		// The revision goes from 60600 to 60601 and the same element ids (60601 to 60604) are
		// stored again under it, so both revisions stay in the table.
		dd.setBdlRevisionID(dd.getBdlRevisionID() + 1);
		store(dd);

		String xml = "<deal><leg><date>2024-03-15</date></leg></deal>";
		// Revision 60600 reads 2024-03-15 as yyyy-MM-dd, so DATE_IS_VALID holds and valid is
		// added; with -1 the test expects the dd.MM.yyyy revision, where it fails.
		assertTrue(new BDLEnrichment().enrichXML(d, dd.getBdlRevisionID() - 1, xml).contains("<valid>"));
		assertFalse(new BDLEnrichment().enrichXML(d, -1, xml).contains("<valid>"));
	}
}
