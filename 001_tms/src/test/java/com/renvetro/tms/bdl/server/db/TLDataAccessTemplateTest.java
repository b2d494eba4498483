package com.renvetro.tms.bdl.server.db;

import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.shared.FieldBean;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.TemplateInformation;
import com.renvetro.tms.document.docx.WordFileFormatEnum;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateNodeTypeEnum;
import com.renvetro.tms.server.TmsHelper;
import java.util.List;
import org.docx4j.XmlUtils;
import org.docx4j.jaxb.Context;
import org.docx4j.wml.SdtBlock;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 3 of issue 5: saving, searching and reading templates of domain FX (id 5). */
class TLDataAccessTemplateTest {

	static final int D = 5;
	static final TLDataAccess DA = TLDataAccess.getInstance();
	static final String W = "xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"";
	static int fieldId;

	@BeforeAll
	static void reset() throws Exception {
		TestDatabase.resetDomain(D, "FX");
		// a one-field definition (BDL) of the domain, which saveTemplate loads
		TestDatabase.update("INSERT INTO ECDB.DomainElement (DomainID, Name, DataTypeID) VALUES (?, 'FXDef', 6), (?, 'Amount', 8)", D, D);
		int bdl = id("SELECT DomainElementID FROM ECDB.DomainElement WHERE DomainID = ? AND Name = 'FXDef'");
		fieldId = id("SELECT DomainElementID FROM ECDB.DomainElement WHERE DomainID = ? AND Name = 'Amount'");
		TestDatabase.update("INSERT INTO ECDB.DomainElementRevision (DomainID, DomainElementID) VALUES (?, ?)", D, bdl);
		int rev = id("SELECT MAX(DomainElementRevisionID) FROM ECDB.DomainElementRevision WHERE DomainID = ?");
		TestDatabase.update("INSERT INTO ECDB.FieldProperty (DomainID, BDLDomainElementID, BDLDomainElementRevisionID, FieldDomainElementID, Type, XmlPath, Name)"
				+ " VALUES (?, ?, ?, ?, 1, '/Deal/Amount', 'Amount')", D, bdl, rev, fieldId);
	}

	static int id(String sql) throws Exception {
		return ((Number) TestDatabase.query(sql, D).get(0)[0]).intValue();
	}

	@Test
	void saveRevisionWithDependenciesThenSearchAndRead() throws Exception {
		assertNotNull(DA.createTemplate(D, "DaSub", "sub", "maker1"));
		assertNotNull(DA.createTemplate(D, "DaMain", "main", "maker1"));
		Template t = DA.getTemplate(D, "DaMain");
		int subId = DA.getTemplateId("FX", "DaSub");
		FieldBean fb = new FieldBean();
		fb.setDomainElementId(fieldId);
		fb.setType(FieldTypeEnumeration.STRING);
		t.getBody().getContent().add(XmlUtils.unmarshalString("<w:sdt " + W + "><w:sdtPr><w:alias w:val=\"Sub (" + subId
				+ ")\"/><w:tag w:val=\"TEMPLATE\"/></w:sdtPr><w:sdtContent><w:p/></w:sdtContent></w:sdt>", Context.jc, SdtBlock.class));
		t.getBody().getContent().add(XmlUtils.unmarshalString("<w:p " + W + "><w:sdt><w:sdtPr><w:tag w:val=\"FIELD\"/></w:sdtPr><w:sdtContent>"
				+ "<w:sdt><w:sdtPr><w:tag w:val=\"ENCODE\"/></w:sdtPr><w:sdtContent><w:r><w:t>" + TmsHelper.encodeBean(fb) + "</w:t></w:r></w:sdtContent></w:sdt>"
				+ "<w:sdt><w:sdtPr><w:tag w:val=\"CONTENT\"/></w:sdtPr><w:sdtContent><w:r><w:t>1</w:t></w:r></w:sdtContent></w:sdt>"
				+ "</w:sdtContent></w:sdt></w:p>"));
		int oldRev = Integer.parseInt(t.getProperty("templateRevisionId"));

		TemplateInformation ti = DA.saveTemplate(t, "saved", "maker1");

		int rev = ti.getDomainElementRevisionID();
		assertNotEquals(oldRev, rev);
		assertEquals("1.0", ti.getGlobalVersion() + "." + ti.getVersion());
		assertEquals(List.of("5:" + subId, "8:" + fieldId), TestDatabase.query(
				"SELECT CONCAT(DependencyType, ':', ChildDomainElementID) FROM ECDB.ElementDependency WHERE DomainElementRevisionID = ? ORDER BY 1", rev)
				.stream().map(r -> (String) r[0]).toList());
		assertEquals(List.of("DaMain", "DaSub"), DA.searchTemplates(D).stream().map(TemplateInformation::getName).toList());
		assertEquals(rev, DA.getTemplateContent("FX", "DaMain"));
		Template stored = Template.valueOf(DA.getTemplateContent("FX", rev), WordFileFormatEnum.DOCM);
		assertEquals("" + rev, stored.getTemplateRevisionId());
		assertEquals(java.util.Set.of("" + subId), stored.getDependencies().get(TemplateNodeTypeEnum.TEMPLATE));
	}

	@Test
	void saveRefusedOnceSubmitted() throws Exception {
		assertNotNull(DA.createTemplate(D, "DaLocked", "locked", "maker1"));
		Template t = DA.getTemplate(D, "DaLocked");
		DA.executeSP(new Object[] { D, Integer.valueOf(t.getProperty("templateRevisionId")), "maker1", "go" }, "TLWorkflowSubmit");
		assertThrows(Exception.class, () -> DA.saveTemplate(t, "late", "maker1"));
		assertEquals(Integer.parseInt(t.getProperty("templateRevisionId")), DA.getTemplateContent("FX", "DaLocked"));
		assertNull(DA.getTemplate(D, "NoSuchTemplate"));
	}
}
