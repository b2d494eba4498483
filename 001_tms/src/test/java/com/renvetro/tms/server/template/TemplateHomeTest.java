/*
 * Tests TemplateHome against a test database reset once for domain 5, named FX, covering creation,
 * opening for editing or viewing, the servlet URLs and the revision history. All three tests share
 * that database and never clear it between runs, so each one works on its own template name. The
 * history test drives the workflow through TLDataAccess stored procedures and then reads the
 * history back through TemplateHome.
 */
package com.renvetro.tms.server.template;

import static com.renvetro.tms.TestTemplates.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.TemplateInformation;
import com.renvetro.tms.bdl.shared.TemplateTypeEnum;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.docx.WordFileFormatEnum;
import com.renvetro.tms.document.template.Template;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Creating, opening for editing and the revision history of templates of domain FX (id 5). */
class TemplateHomeTest {

	/**
	 * Domain id 5; the opened template reports it as the text "5" in its domainId property.
	 */
	static final int D = 5;
	static final TemplateHome HOME = TemplateHome.instance();
	/**
	 * Page URL passed as the caller's location; the expected serverURL and servlet URLs below all
	 * keep its part up to and including /tms/.
	 */
	static final String URL = "http://tms.example:8080/tms/page/edit.jsp";

	/**
	 * Runs once before all tests, so each test sees the templates created by the tests that ran
	 * before it.
	 */
	@BeforeAll
	static void reset() throws Exception {
		TestDatabase.resetDomain(D, "FX");
		// a definition (BDL) of the domain: opening a template looks the domain up through it
		store(definition(D, "FX", "Deal"));
	}

	@Test
	void createTemplateOnce() throws Exception {
		// Creates the template and returns its information, including the id of its first
		// revision.
		TemplateInformation ti = HOME.saveElement(D, "HomeNew", URL, "maker1", TemplateTypeEnum.TEMPLATE);
		// Reads the stored content back by domain name and revision id and parses it as DOCM.
		Template stored = Template.valueOf(TLDataAccess.getInstance().getTemplateContent("FX", ti.getDomainElementRevisionID()),
				WordFileFormatEnum.DOCM);
		assertEquals("HomeNew", stored.getProperty("templateName"));
		assertEquals(TLDataAccess.getInstance().getTemplateId("FX", "HomeNew"), stored.getTemplateId());
		// A new template starts from a base document whose body has no text.
		assertEquals("", DocxUtils.getContentPlainText(stored.getBody(), true), "empty base document");
		// Saving a second time under the same name returns null, and the count query shows that no
		// second DomainElement row was added.
		assertNull(HOME.saveElement(D, "HomeNew", URL, "maker1", TemplateTypeEnum.TEMPLATE));
		assertEquals(1, TestDatabase.query("SELECT 1 FROM ECDB.DomainElement WHERE DomainID = ? AND Name = 'HomeNew'", D).size());
	}

	@Test
	void openForEditingAndUrls() throws Exception {
		int rev = HOME.saveElement(D, "HomeOpen", URL, "maker1", TemplateTypeEnum.TEMPLATE).getDomainElementRevisionID();
		// Looks the template up by name and opens it for editing, because the last argument is
		// false.
		Template edit = HOME.retrieveTemplateContent("FX", "HomeOpen", URL, "back.jsp", "S1", false);
		// The revision id comes back as a string, hence the "" + rev.
		assertEquals("" + rev, edit.getTemplateRevisionId());
		assertEquals("http://tms.example:8080/tms/", edit.getProperty("serverURL"));
		assertEquals("5", edit.getProperty("domainId"));
		// Round-trips the bytes the client would receive; in edit mode they carry the customUI
		// part.
		Template sent = Template.valueOf(edit.getByteArray(WordFileFormatEnum.DOCM), WordFileFormatEnum.DOCM);
		assertNotNull(sent.getPart("/customUI/customUI.xml"), "document template attached");
		// Opens by revision id with view-only set to true; the back URL becomes the navigate
		// property and the customUI part is absent.
		Template view = HOME.retrieveTemplateContent("FX", rev, URL, "back.jsp", "S1", true);
		assertEquals("back.jsp", view.getProperty("templateNavigateURL"));
		assertNull(Template.valueOf(view.getByteArray(WordFileFormatEnum.DOCM), WordFileFormatEnum.DOCM).getPart("/customUI/customUI.xml"));
		// The document URL puts the session id in a jsessionid path parameter and always adds
		// type=LETTER.
		assertEquals("http://tms.example:8080/tms/servlet/templateViewServlet;jsessionid=S1?name=t.docx&domain=FX&domainVersion=2&type=LETTER",
				HOME.getDocumentURL(URL, "S1", "FX", "t.docx", "2"));
		assertEquals("http://tms.example:8080/tms/servlet/templateViewServlet;jsessionid=S1?domain=FX&domainElementRevisionID=" + rev + "&viewonly=true",
				HOME.getTemplateBodyURL(URL, "S1", "FX", rev, "true"));
		// An unknown template name gives null instead of an exception.
		assertNull(HOME.retrieveTemplateContent("FX", "NoSuchTemplate", URL, "back.jsp", "S1", false));
	}

	@Test
	void revisionHistoryAfterCycle() throws Exception {
		HOME.saveElement(D, "HomeHist", URL, "maker1", TemplateTypeEnum.TEMPLATE);
		// Each step names a workflow stored procedure and the user who runs it; the comment passed
		// is "c" plus the step index.
		String[][] steps = { { "TLWorkflowSubmit", "maker1" }, { "TLWorkflowReject", "checker1" }, { "TLWorkflowSubmit", "maker1" },
				{ "TLWorkflowApprove", "checker1" }, { "TLWorkflowTemplateCheckout", "maker1" }, { "TLWorkflowSubmit", "maker1" },
				{ "TLWorkflowApprove", "checker1" } };
		// The current revision id is read again before each step, because after the checkout the
		// template has a new revision, as the two distinct ids asserted at the end show.
		for (int i = 0; i < steps.length; i++) {
			int rev = TLDataAccess.getInstance().getTemplateRevisionID("FX", "HomeHist");
			TLDataAccess.getInstance().executeSP(new Object[] { D, rev, steps[i][1], "c" + i }, steps[i][0]);
		}
		List<TemplateInformation> h = HOME.getRevisionHistory(D, "HomeHist");
		// The history runs oldest first and starts with a CREATE entry whose comment is null. The
		// maker stays maker1 even for steps run by checker1, and the version moves from 1.0 to 1.1
		// at the checkout.
		assertEquals(List.of("NEW_MODIFY CREATE maker1 null 1.0", "SUBMITTED SUBMIT maker1 c0 1.0", "REJECTED REJECT maker1 c1 1.0",
				"SUBMITTED SUBMIT maker1 c2 1.0", "AUTHORISED APPROVE maker1 c3 1.0", "NEW_MODIFY CHECKOUT maker1 c4 1.1",
				"SUBMITTED SUBMIT maker1 c5 1.1", "AUTHORISED APPROVE maker1 c6 1.1"),
				h.stream().map(t -> t.getWorkflowState() + " " + t.getWorkflowAction() + " " + t.getLastMaker() + " " + t.getComments()
						+ " " + t.getGlobalVersion() + "." + t.getVersion()).toList());
		// Only the checkout opened a revision, so the eight entries share two revision ids.
		assertEquals(2, h.stream().map(TemplateInformation::getDomainElementRevisionID).distinct().count());
	}
}
