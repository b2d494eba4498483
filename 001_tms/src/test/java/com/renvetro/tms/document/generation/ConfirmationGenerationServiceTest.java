/*
 * Builds domain 701 with one string field and approves two revisions of template "Main". Only the
 * first revision is released; the second stays current. Deal XML files are written into a
 * temporary folder that the provider URL property points at. The tests then generate documents
 * either from the current revision ("Second for ...") or from the first release ("First for ...").
 * They also check the test result row that getDocumentURL stores.
 */
package com.renvetro.tms.document.generation;

import static com.renvetro.tms.TestTemplates.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.TemplateInformation;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.docx.PDFConverterTest;
import com.renvetro.tms.document.docx.WordFileFormatEnum;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Confirmations of domain I7Conf (id 701) from deal XML served by the other system's stand-in. */
class ConfirmationGenerationServiceTest {

	static final int D = 701;
	static final TLDataAccess DA = TLDataAccess.getInstance();
	static final ConfirmationGenerationService S = ConfirmationGenerationService.getInstance();
	static ArrayList<TemplateInformation> release1;

	@BeforeAll
	static void domain(@TempDir Path deals) throws Exception {
		DomainDefinition dd = definition(D, "I7Conf", "deal");
		element(dd, "deal/party", FieldTypeEnumeration.STRING, null);
		TestDatabase.resetDomain(D, "I7Conf");
		store(dd);
		DA.createTemplate(D, "Main", "main", "maker1");
		// approve returns the new revision id, which is released just below.
		int rev1 = approve(D, "Main", paragraph("First for ", field(dd.getDomainElement("deal/party"), null, null)));
		DA.releaseDomain(D, new ArrayList<>(List.of(rev1)), "first", "checker1");
		// Only one release exists, so index 0 is the first one.
		release1 = DA.getReleaseElements(D, DA.getDomainReleases(D).get(0).getReleaseID());
		// Checkout through the stored procedure opens a new revision of Main. Approving it makes
		// "Second for" current while release1 still points at "First for".
		DA.executeSP(new Object[] { D, rev1, "maker1", "checkout" }, "TLWorkflowTemplateCheckout");
		approve(D, "Main", paragraph("Second for ", field(dd.getDomainElement("deal/party"), null, null)));
		// Each file is named by a confirmation id. 770199 has no file.
		Files.writeString(deals.resolve("770101.xml"), "<deal><party>Acme</party></deal>");
		Files.writeString(deals.resolve("770102.xml"), "<deal><party>Bolt</party></deal>");
		// Generation reads deals from this folder until the property is cleared after all tests.
		System.setProperty("tms.ejb.providerUrl", deals.toString());
	}

	@AfterAll
	static void dealsGone() {
		System.clearProperty("tms.ejb.providerUrl");
	}

	static String docxText(byte[] docx) throws Exception {
		return DocxUtils.getContentPlainText(DocxUtils.load(docx, WordFileFormatEnum.DOCX).getMainDocumentPart().getJaxbElement().getBody(), false);
	}

	@Test
	void generateByConfirmationId() throws Exception {
		assertTrue(docxText(S.getGeneratedDocument(D, "770101", "docx")).contains("Second for Acme"));
		assertTrue(PDFConverterTest.pdfText(S.getGeneratedDocument(D, "770102", "PDF")).contains("Second for Bolt"));
		assertTrue(docxText(S.getGeneratedTestDocument(D, "770102", release1, "docx", null)).contains("First for Bolt"));

		// The trailing "app" segment is not in the result: the servlet path replaces it, the
		// session id follows ;jsessionid=, and the id of the stored test row is added as
		// domainTestID.
		String url = S.getDocumentURL("http://host:8080/tms/app", "S7", D, "770101", null, release1, "pdf", "maker1");

		List<Object[]> tests = TestDatabase.query("SELECT DomainTestID, ResultPdf, ResultWord, SourceXML FROM ECDB.DomainTestResult WHERE DomainID = ?", D);
		assertEquals(1, tests.size());
		assertEquals("http://host:8080/tms/servlet/templateViewServlet;jsessionid=S7?domainID=701&domainTestID=" + tests.get(0)[0]
				+ "&type=TEST&filetype=pdf", url);
		assertTrue(PDFConverterTest.pdfText((byte[]) tests.get(0)[1]).contains("First for Acme"));
		// A pdf was requested, so only the PDF result is stored and the Word column stays null.
		assertNull(tests.get(0)[2]);
		assertTrue(((String) tests.get(0)[3]).contains("Acme"));
	}

	/** A confirmation id that the other system does not know, and a file type that is neither docx nor pdf. */
	@Test
	void unknownConfirmationIdOrOtherFileTypeGivesNoDocument() {
		// A confirmation id with no deal file yields null, not an exception.
		assertNull(S.getGeneratedDocument(D, "770199", "docx"));
		DomainInput input = S.getDomainInput(D, "770101");
		assertNull(S.getGeneratedTestDocument(D, "770101", null, "rtf", input));
		// The file type is refused, but the input passed in still carries a log XML.
		assertNotNull(input.getLogXML());
	}
}
