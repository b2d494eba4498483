/*
 * Covers template storage through the data access singleton for domain FX, whose definition has
 * one field. Saving a revision records its dependencies on a subtemplate and a field, and embeds
 * the revision id in the stored content. A submitted revision can no longer be saved, and an
 * unknown template name reads as null. Key allocation passes the key type on to a database
 * procedure.
 */
package com.renvetro.tms.bdl.server.db;

import static com.renvetro.tms.TestTemplates.*;
import static org.junit.jupiter.api.Assertions.*;

import com.citigroup.oasys.dbclient.DBTransaction;
import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.TemplateInformation;
import com.renvetro.tms.document.docx.WordFileFormatEnum;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateNodeTypeEnum;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Saving, searching and reading templates of domain FX (id 5). */
class TLDataAccessTemplateTest {

	static final int D = 5;
	static final TLDataAccess DA = TLDataAccess.getInstance();
	static DomainElement amount;

	@BeforeAll
	static void reset() throws Exception {
		TestDatabase.resetDomain(D, "FX");
		// a one-field definition (BDL) of the domain, which saveTemplate loads
		DomainDefinition dd = definition(D, "FX", "Deal");
		amount = element(dd, "Deal/Amount", FieldTypeEnumeration.STRING, null);
		store(dd);
	}

	@Test
	void saveRevisionWithDependenciesThenSearchAndRead() throws Exception {
		assertNotNull(DA.createTemplate(D, "DaSub", "sub", "maker1"));
		assertNotNull(DA.createTemplate(D, "DaMain", "main", "maker1"));
		Template t = DA.getTemplate(D, "DaMain");
		int subId = DA.getTemplateId("FX", "DaSub");
		add(t, subTemplate("Sub", subId), paragraph(field(amount, null, null)));
		// The revision id held in the template before saving, compared with the one the save
		// returns.
		int oldRev = Integer.parseInt(t.getProperty("templateRevisionId"));

		TemplateInformation ti = DA.saveTemplate(t, "saved", "maker1");

		int rev = ti.getDomainElementRevisionID();
		assertNotEquals(oldRev, rev);
		// The first saved revision has global version 1 and version 0.
		assertEquals("1.0", ti.getGlobalVersion() + "." + ti.getVersion());
		// Rows read as "type:child" and are sorted as strings, so type 5 with the subtemplate id
		// comes before type 8 with the field's id.
		assertEquals(List.of("5:" + subId, "8:" + amount.getElementID()), TestDatabase.query(
				"SELECT CONCAT(DependencyType, ':', ChildDomainElementID) FROM ECDB.ElementDependency WHERE DomainElementRevisionID = ? ORDER BY 1", rev)
				.stream().map(r -> (String) r[0]).toList());
		assertTrue(DA.searchTemplates(D).stream().map(TemplateInformation::getName).toList().containsAll(List.of("DaMain", "DaSub")));
		assertEquals(rev, DA.getTemplateRevisionID("FX", "DaMain"));
		// The stored content is read as DOCM and carries the new revision id.
		Template stored = Template.valueOf(DA.getTemplateContent("FX", rev), WordFileFormatEnum.DOCM);
		assertEquals("" + rev, stored.getTemplateRevisionId());
		// Dependencies are grouped by node type, with the subtemplate id kept as a string.
		assertEquals(java.util.Set.of("" + subId), stored.getDependencies().get(TemplateNodeTypeEnum.TEMPLATE));
	}

	@Test
	void saveRefusedOnceSubmitted() throws Exception {
		assertNotNull(DA.createTemplate(D, "DaLocked", "locked", "maker1"));
		Template t = DA.getTemplate(D, "DaLocked");
		// Submits the template's current revision through the workflow procedure.
		DA.executeSP(new Object[] { D, Integer.valueOf(t.getProperty("templateRevisionId")), "maker1", "go" }, "TLWorkflowSubmit");
		assertThrows(Exception.class, () -> DA.saveTemplate(t, "late", "maker1"));
		// The refused save leaves the template's revision id unchanged.
		assertEquals(Integer.parseInt(t.getProperty("templateRevisionId")), DA.getTemplateRevisionID("FX", "DaLocked"));
		assertNull(DA.getTemplate(D, "NoSuchTemplate"));
	}

	@Test
	void allocateKeyHandsOnTheKeyType() throws Exception {
		// the schema has no key procedure: this one answers a key per key type
		TestDatabase.update("CREATE OR REPLACE PROCEDURE ECDB.AllocateKey(OUT pKey INT, IN pKeyType VARCHAR(64), IN pCount INT) "
				+ "SET pKey = CASE pKeyType WHEN 'Domain' THEN 100 WHEN 'Template' THEN 200 END");
		TLDataManager dm = new TLDataManager();
		DBTransaction dbt = dm.beginTransaction();
		try {
			// The key comes back through the procedure's OUT parameter, chosen by the type passed
			// in.
			assertEquals(100, dm.allocateKey("ECDB", dbt, "Domain"));
			assertEquals(200, dm.allocateKey("ECDB", dbt, "Template"));
		} finally {
			// The connection is released and the procedure dropped even when an assertion fails.
			dbt.releaseConnection();
			TestDatabase.update("DROP PROCEDURE ECDB.AllocateKey");
		}
	}
}
