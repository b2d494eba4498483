/*
 * Runs a template test of domain FX from start to end. A Letter template holding one currency
 * field is created and saved. An input XML is then saved as a test file under testIn/FX and read
 * back as domain input. The test expects saving the input also to produce I6Letter.docx, and its
 * log, under testOut/FX, with the field filled in. The same run is then recorded in the database
 * as a domain test, with its parameters and stored document. The domain gets a one-field
 * definition before the test, and the input file is removed afterwards.
 */
package com.renvetro.tms.bdl.server;

import static com.renvetro.tms.TestTemplates.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.TLTestingItem;
import com.renvetro.tms.bdl.shared.TemplateInformation;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.docx.WordFileFormatEnum;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.server.template.TemplateHome;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Test runs of domain FX (id 6), with its testIn/FX and testOut/FX folders. */
class TLTestingManagerTest {

	static final int D = 6;
	static final TLDataAccess DA = TLDataAccess.getInstance();
	/**
	 * The file saveTestDomainInput writes for the name I6Letter.xml; it is deleted after all
	 * tests.
	 */
	static final File IN = new File("001_tms/conf/testIn/FX/I6Letter.xml");
	static DomainElement ccy;

	@BeforeAll
	static void reset() throws Exception {
		TestDatabase.resetDomain(D, "FX");
		DomainDefinition dd = definition(D, "FX", "deal");
		ccy = element(dd, "deal/ccy", FieldTypeEnumeration.STRING, null);
		store(dd);
	}

	@AfterAll
	static void removeInput() {
		IN.delete();
	}

	@Test
	void testTemplateWithInputFileAndRecordTheRun() throws Exception {
		DA.createTemplate(D, "Letter", "letter", "maker1");
		// The saved revision holds a paragraph of "Pay in " followed by the currency field, with
		// no format.
		DA.saveTemplate(add(DA.getTemplate(D, "Letter"), paragraph("Pay in ", field(ccy, null, null))), "saved", "maker1");
		// The &amp; entity is part of the XML, so the value read is "CHF & EUR".
		DomainInput input = new UploadInputXMLHandler(D).getDomainInput("<deal id=\"D-7\"><ccy>CHF &amp; EUR</ccy></deal>");

		assertTrue(new TLTestingManager().saveTestDomainInput(input, "I6Letter.xml"));
		// The stored file keeps the value escaped as in the input.
		assertTrue(Files.readString(IN.toPath()).contains("<deal id=\"D-7\"><ccy>CHF &amp; EUR</ccy></deal>"));
		assertTrue(Arrays.stream(ResourceManager.getInstance().getTestItems("FX")).map(TLTestingItem::getName).toList().contains("I6Letter.xml"));
		// A domain without a test folder gives an empty array, not null.
		assertEquals(0, ResourceManager.getInstance().getTestItems("XX").length, "a domain without a test folder");
		DomainInput read = new TLTestingManager().getDomainInput("FX", "I6Letter.xml");
		assertEquals("CHF & EUR", read.getFirstValue("deal/ccy"));
		// An attribute is addressed with '@' and its own index, here deal@id[1].
		assertTrue(read.getDomainElement("deal@id[1]").isAttribute());
		byte[] docx = TemplateHome.instance().retrieveGeneratedDocument("I6Letter.docx", "FX");
		assertTrue(DocxUtils.getContentPlainText(Template.valueOf(docx, WordFileFormatEnum.DOCX).getBody(), false).contains("Pay in CHF & EUR"));
		assertTrue(new File("001_tms/conf/testOut/FX/I6Letter.docx.log.xml").length() > 0);
		// A name that climbs out of the domain's output folder gives null.
		assertNull(TemplateHome.instance().retrieveGeneratedDocument("../I6Letter.docx", "FX"));

		List<TemplateInformation> elements = DA.getElementsForTest(D);
		assertEquals(List.of("Letter"), elements.stream().map(TemplateInformation::getName).toList());
		// The test id is created with the case name C1 and the elements just listed.
		int testId = DA.createDomainTestID(D, "C1", new ArrayList<>(elements), "maker1");
		DA.saveTestDocument(docx, null, input, D, testId);
		assertArrayEquals(docx, DA.retrieveGeneratedTestDocument("" + D, "" + testId, "docx"));
		// Ordered by parameter name, descending, the values come back as the case name C1 and then
		// the Letter revision id.
		assertEquals(List.of("C1", "" + elements.get(0).getDomainElementRevisionID()), TestDatabase.query(
				"SELECT Value FROM ECDB.DomainTestParam WHERE DomainTestID = ? ORDER BY Name DESC", testId).stream().map(r -> (String) r[0]).toList());
	}
}
