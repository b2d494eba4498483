/*
 * Checks releases and template dependencies through the data access singleton. Each test resets a
 * domain with a "deal" root definition, creates templates, approves revisions, and then releases a
 * chosen list of revision ids. A release takes the next label, R1 then R2, and leaves nothing
 * pending. A later release keeps the templates it does not name. A failed release leaves no
 * release behind and keeps the approved revision pending. The dependency tree lists a root
 * template's subtemplate and fields, and one-level lookups go down from a revision and up from a
 * template or field.
 */
package com.renvetro.tms.bdl.server.db;

import static com.renvetro.tms.TestTemplates.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainDependency;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.ReleaseInformation;
import com.renvetro.tms.bdl.shared.TemplateInformation;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.server.commons.TemplatesWordProcessor;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Releases (domain I6Rel, id 602) and the dependency tree (I6Dep, 603). */
class TLDataAccessReleaseTest {

	static final TLDataAccess DA = TLDataAccess.getInstance();

	/** A domain whose definition has the root "deal" and the string fields given. */
	static DomainDefinition domain(int id, String name, String... fields) throws Exception {
		// The definition is built before the reset and stored after it.
		DomainDefinition dd = definition(id, name, "deal");
		for (String f : fields) {
			element(dd, "deal/" + f, FieldTypeEnumeration.STRING, null);
		}
		TestDatabase.resetDomain(id, name);
		store(dd);
		return dd;
	}

	static List<String> names(List<TemplateInformation> list) {
		// Entries read "name:revision" and are sorted, so the order the data access returns them
		// in does not matter.
		return list.stream().map(t -> t.getName() + ":" + t.getDomainElementRevisionID()).sorted().toList();
	}

	@Test
	void secondReleaseReachesTheMessagePath() throws Exception {
		int d = 602;
		DomainElement ccy = domain(d, "I6Rel", "ccy").getDomainElement("deal/ccy");
		DA.createTemplate(d, "Main", "main", "maker1");
		DA.createTemplate(d, "Other", "other", "maker1");
		// The returned numbers are used as the revision ids the release lists must hold.
		int main1 = approve(d, "Main", paragraph("first ", field(ccy, null, null)));
		int other = approve(d, "Other", paragraph("other"));
		assertEquals(List.of("Main:" + main1, "Other:" + other), names(DA.getPendingReleaseElements(d)));

		assertEquals("R1", DA.releaseDomain(d, new ArrayList<>(List.of(main1, other)), "first", "checker1"));
		assertEquals(List.of(), DA.getPendingReleaseElements(d));
		// Checking out Main's released revision through the workflow procedure allows a new
		// revision of Main to be approved.
		DA.executeSP(new Object[] { d, main1, "maker1", "checkout" }, "TLWorkflowTemplateCheckout");
		int main2 = approve(d, "Main", paragraph("second ", field(ccy, null, null)));
		assertEquals(List.of("Main:" + main2), names(DA.getPendingReleaseElements(d)));
		assertEquals("R2", DA.releaseDomain(d, new ArrayList<>(List.of(main2)), "second", "checker1"));

		List<ReleaseInformation> releases = DA.getDomainReleases(d);
		// Only the latest release is marked current.
		assertEquals(List.of("R1 false", "R2 true"), releases.stream().map(r -> r.getLabel() + " " + r.isCurrentRelease()).toList());
		assertEquals(List.of("Main:" + main1, "Other:" + other), names(DA.getReleaseElements(d, releases.get(0).getReleaseID())));
		// R2 names only Main's new revision, yet it still holds Other's revision from R1.
		assertEquals(List.of("Main:" + main2, "Other:" + other), names(DA.getReleaseElements(d, releases.get(1).getReleaseID())));
		// Producing a document for the domain must use Main's revision from the current release,
		// giving "second usd".
		Template document = new TemplatesWordProcessor("I6Rel").process("<deal><ccy>usd</ccy></deal>", "I6Rel", null);
		String text = DocxUtils.getContentPlainText(document.getBody(), false);
		assertTrue(text.contains("second usd"), text);
	}

	@Test
	void releaseOfAnUnapprovedRevisionIsUndone() throws Exception {
		int d = 604;
		domain(d, "I6Undo");
		DA.createTemplate(d, "Done", "done", "maker1");
		DA.createTemplate(d, "Draft", "draft", "maker1");
		int done = approve(d, "Done", paragraph("done"));
		// Draft's revision is the one made on creation and is never approved.
		int draft = DA.getTemplateRevisionID("I6Undo", "Draft");

		// Including the unapproved revision makes the whole release fail.
		assertThrows(Exception.class, () -> DA.releaseDomain(d, new ArrayList<>(List.of(done, draft)), "bad", "checker1"));
		assertEquals(List.of(), DA.getDomainReleases(d));
		// The approved Done revision stays pending, so nothing of the failed release remains.
		assertEquals(List.of("Done:" + done), names(DA.getPendingReleaseElements(d)));
	}

	@Test
	void dependencyTreeOfARelease() throws Exception {
		int d = 603;
		DomainDefinition dd = domain(d, "I6Dep", "a", "b");
		DomainElement a = dd.getDomainElement("deal/a");
		DomainElement b = dd.getDomainElement("deal/b");
		int rootId = DA.createTemplate(d, "Root", "root", "maker1").getTemplateId();
		int subId = DA.createTemplate(d, "Sub", "sub", "maker1").getTemplateId();
		int subRev = approve(d, "Sub", paragraph("sub"));
		// Root holds the Sub template and a paragraph with fields a and b, so it depends on three
		// elements.
		int rootRev = approve(d, "Root", subTemplate("Sub", subId), paragraph(field(a, null, null), field(b, null, null)));
		DA.releaseDomain(d, new ArrayList<>(List.of(rootRev, subRev)), "first", "checker1");
		int release = DA.getDomainReleases(d).get(0).getReleaseID();

		// The tree must be the same for the release id and for -1.
		for (int r : new int[] { release, -1 }) {
			DomainDependency tree = DA.getTemplateDepedency(d, r);
			assertEquals(rootId, tree.getRoot().getDomainElementID());
			// Children are sorted because their order in the tree is not fixed.
			assertEquals(List.of(subId, a.getElementID(), b.getElementID()), tree.getRoot().getDomainElements().stream().sorted().toList());
			assertTrue(tree.getDomainElement(subId).isLeaf());
			assertEquals("a", tree.getDomainElement(a.getElementID()).getName());
		}
		// One level down from Root lists Sub as TEMPLATE and the fields with their STRING type.
		assertEquals(List.of("Sub TEMPLATE", "a STRING", "b STRING"),
				DA.getDependencyOneDown(d, rootRev).stream().map(t -> t.getName() + " " + t.getType()).toList());
		assertEquals(List.of("Root:" + rootRev), names(DA.getDependencyOneUp(d, subId)));
		// Looking up from field b within the release finds Root's released revision.
		assertEquals(List.of("Root:" + rootRev), names(DA.getDependencyOneUp(d, b.getElementID(), release)));
	}
}
