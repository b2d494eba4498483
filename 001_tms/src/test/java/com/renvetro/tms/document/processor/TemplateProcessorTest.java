/*
 * Stores a domain 301 definition with a date, two strings and a repeated leg group. The tests fill
 * templates assembled from WordprocessingML strings with TemplateProcessor and read the result
 * back as plain text. The shared TestTemplates builders make the usual blocks. The helpers here
 * add content controls by tag: ENCODE controls hold encoded criteria or loop beans in hidden runs,
 * and CRITERIA controls hold the visible label. Each test builds its own library from its own
 * template ids.
 */
package com.renvetro.tms.document.processor;

import static com.renvetro.tms.TestTemplates.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.server.BDLEnrichment;
import com.renvetro.tms.bdl.server.UploadInputXMLHandler;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.ForLoopBean;
import com.renvetro.tms.bdl.shared.condition.Criteria;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;
import com.renvetro.tms.document.template.TemplateNodeConditionUnit;
import com.renvetro.tms.document.template.TemplateNodeLoopConditionUnit;
import com.renvetro.tms.server.TmsHelper;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.bind.JAXBElement;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.wml.P;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtPr;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Tr;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TemplateProcessorTest {

	private static final int DOMAIN = 301;
	private static DomainDefinition dd;
	/**
	 * Set once in storeDefinition and shared by every test.
	 */
	private static DomainElement date, party, currency, leg, legId, amount;

	@BeforeAll
	static void storeDefinition() throws Exception {
		dd = definition(DOMAIN, "I3A", "deal");
		date = element(dd, "deal/tradeDate", FieldTypeEnumeration.DATE, "yyyy-MM-dd");
		party = element(dd, "deal/counterparty", FieldTypeEnumeration.STRING, null);
		currency = element(dd, "deal/currency", FieldTypeEnumeration.STRING, null);
		leg = element(dd, "deal/leg", FieldTypeEnumeration.DOMAIN, null);
		// Marking leg repetitive makes each leg element of the input a separate loop item.
		leg.setRepetitive(true);
		legId = element(dd, "deal/leg/id", FieldTypeEnumeration.STRING, null);
		amount = element(dd, "deal/leg/amount", FieldTypeEnumeration.NUMBER, null);
		// The domain is reset before the definition is stored, so a rerun starts without rows from
		// earlier runs.
		TestDatabase.resetDomain(DOMAIN, "I3A");
		store(dd);
	}

	/** Fields, an IF, a FORLOOP table and a sub-template, joined as TemplatesWordProcessor joins them. */
	@Test
	void fillsTemplateFromInputXml(@TempDir Path dir) throws Exception {
		// The root refers to "Closing" by id 3012, which is placed in the same library below.
		Template root = add(template(DOMAIN, 3011, "Main"),
				paragraph("Trade date: ", field(date, "Date", "dd.MM.yyyy")),
				paragraph("Counterparty: ", field(party, null, null)),
				ifBlock(condition(currencyIs(currency, "USD"), paragraph("Dollar terms")),
						condition(currencyIs(currency, "EUR"), paragraph("Euro terms")),
						otherwise(paragraph("Other terms"))),
				forLoop(leg, legId, amount),
				subTemplate("Closing", 3012));
		Template sub = add(template(DOMAIN, 3012, "Closing"), paragraph("Signed for ", field(party, null, null)));
		TemplateLibrary library = library(dd, root, sub);
		// The escaped ampersand in the counterparty must come out as a single & in the document.
		String xml = "<deal><tradeDate>2024-03-15</tradeDate><counterparty>Tom &amp; Jerry</counterparty>"
				+ "<currency>EUR</currency><leg><id>L1</id><amount>10</amount></leg><leg><id>L2</id><amount>20</amount></leg>"
				+ "<leg><id>L3</id><amount>30</amount></leg></deal>";

		// Enrichment runs on the raw XML before the input is built from it.
		String enriched = new BDLEnrichment().enrichXML(library.getDomainDefinition(), xml);
		DomainInput input = new UploadInputXMLHandler(DOMAIN).getDomainInput(enriched);
		Template document = new TemplateProcessor().process(library, new ProcessInputData(library.getDomainDefinition(), input));
		File file = dir.resolve("out.docx").toFile();
		// The result is saved and reloaded, so the checks below see what survives serialization.
		document.save(file);

		WordprocessingMLPackage saved = WordprocessingMLPackage.load(file);
		String text = DocxUtils.getContentPlainText(saved.getMainDocumentPart().getJaxbElement().getBody(), false);
		// "2024-03-15" is read with the element's yyyy-MM-dd and written with the field's
		// dd.MM.yyyy, giving 15.03.2024.
		assertTrue(text.contains("Trade date: 15.03.2024"), text);
		assertTrue(text.contains("Counterparty: Tom & Jerry"), text);
		// EUR meets only the second condition, so exactly one branch is kept.
		assertTrue(text.contains("Euro terms"), text);
		assertFalse(text.contains("Dollar terms") || text.contains("Other terms"), text);
		assertTrue(text.contains("L1\n10\nL2\n20\nL3\n30"), text);
		// The table keeps its header row and gains one row per leg: 1 + 3 = 4.
		assertEquals(4, DocxUtils.getElements(saved.getMainDocumentPart().getJaxbElement().getBody(), Tr.class, false).size());
		assertTrue(text.contains("Signed for Tom & Jerry"), text);
		List<Object> ids = new ArrayList<>();
		for (Object sdtPr : DocxUtils.getElements(saved.getMainDocumentPart().getJaxbElement().getBody(), SdtPr.class, false)) {
			ids.add(((SdtPr) sdtPr).getId().getVal());
		}
		// Loop rows repeat content controls, yet every control id in the output stays distinct.
		assertEquals(ids.size(), new HashSet<>(ids).size(), "content control ids are unique");
		// No labels, markers or field placeholders of the template are left in the filled text.
		for (String leftover : new String[] { "[", "IF", "DEFAULT", "FOR EACH", "criteria", fieldKey(party, null, null) }) {
			assertFalse(text.contains(leftover), leftover + " in " + text);
		}
	}

	/** The DEFAULT branch and the error paths of a fill: unformattable and missing values, no loop rows, unknown sub-template. */
	@Test
	void fillsDefaultBranchAndErrorPaths() throws Exception {
		Template root = add(template(DOMAIN, 3061, "Main"),
				paragraph("Date ", field(date, "Date", "dd.MM.yyyy"), "."),
				paragraph("Party ", field(party, null, null), "."),
				ifBlock(condition(currencyIs(currency, "USD"), paragraph("Dollar terms")),
						otherwise(paragraph("Terms in ", field(currency, null, null)))),
				forLoop(leg, legId),
				subTemplate("Missing", 3069));
		// The date does not match yyyy-MM-dd, the party is missing, the currency is GBP and there
		// are no legs.
		DomainInput input = new UploadInputXMLHandler(DOMAIN)
				.getDomainInput("<deal><tradeDate>15/03/2024</tradeDate><currency>GBP</currency></deal>");

		Template document = new TemplateProcessor().process(library(dd, root), new ProcessInputData(dd, input));

		String text = DocxUtils.getContentPlainText(document.getBody(), false);
		// The unparsable date is printed as given, the missing party as empty, and GBP takes the
		// DEFAULT branch. The loop leaves only its "id" header, and the unknown sub-template keeps
		// its placeholder "Missing".
		assertEquals("Date 15/03/2024.\nParty .\nTerms in GBP\nid\nMissing", text);
		assertEquals(1, DocxUtils.getElements(document.getBody(), Tr.class, false).size());
		// These fallbacks still record an error on the template's logger.
		assertTrue(document.getLogger().hasError());
	}

	/** An IF control over the cells of a row (one cell per unit) and an inline IF whose units end with their CONTENT. */
	@Test
	void fillsIfOverTableCellsAndInlineIf() throws Exception {
		// The IF control's own cell holds only the "IF" label, and each unit is a whole cell.
		String cellIf = sdt("IF", "<w:tc>" + paragraph("IF") + "</w:tc>", cellUnit(currencyIs(currency, "USD"), "Dollar cell"),
				cellUnit(currencyIs(currency, "GBP"), "Pound cell"));
		Template root = add(template(DOMAIN, 3071, "Main"),
				"<w:tbl><w:tblGrid><w:gridCol w:w=\"2000\"/><w:gridCol w:w=\"2000\"/></w:tblGrid><w:tr>" + cellIf + "</w:tr></w:tbl>",
				paragraph("Terms in ", sdt("IF", run("IF"), inlineUnit(currencyIs(currency, "USD"), "dollars"),
						inlineUnit(currencyIs(currency, "GBP"), "pounds")), "."));
		DomainInput input = new UploadInputXMLHandler(DOMAIN).getDomainInput("<deal><currency>GBP</currency></deal>");

		Template document = new TemplateProcessor().process(library(dd, root), new ProcessInputData(dd, input));

		// GBP keeps the pound cell and the inline "pounds", and every IF label cell and run is
		// gone.
		assertEquals("Pound cell\nTerms in pounds.", DocxUtils.getContentPlainText(document.getBody(), false));
	}

	/**
	 * Loops of a first and a last section, without a middle one, over two legs: one of block sections, one of run-level
	 * sections; and a loop of one run-level section.
	 */
	@Test
	void fillsLoopsWithoutMiddleSection() throws Exception {
		// The bean names leg as the repeated element. The same key paragraph, encoded in a hidden
		// run, heads all three loops.
		ForLoopBean bean = new ForLoopBean();
		bean.setRepetitiveElement(leg.getElementID());
		String key = paragraph(sdt("ENCODE", hiddenRun(TmsHelper.encodeBean(bean))), sdt("CRITERIA", run("FOR EACH leg")));
		Template root = add(template(DOMAIN, 3081, "Main"),
				sdt("MSFORLOOP", key, sdt("FIRSTSEC", paragraph("First ", field(legId, null, null))),
						sdt("LASTSEC", paragraph("Last ", field(legId, null, null)))),
				sdt("MSFORLOOP", key, paragraph(sdt("FIRSTSEC", run("Legs "), field(legId, null, null)),
						sdt("LASTSEC", run(" and "), field(legId, null, null)))),
				sdt("MSFORLOOP", key, paragraph(sdt("SINGLESEC", run(" leg "), field(legId, null, null)))));
		DomainInput input = new UploadInputXMLHandler(DOMAIN)
				.getDomainInput("<deal><leg><id>L1</id></leg><leg><id>L2</id></leg></deal>");

		Template document = new TemplateProcessor().process(library(dd, root), new ProcessInputData(dd, input));

		// Over L1 and L2, the first section takes L1 and the last takes L2. The run-level loop
		// joins "Legs L1" and " and L2" in one paragraph, and the single section repeats once per
		// leg.
		assertEquals("First L1\nLast L2\nLegs L1 and L2\n leg L1 leg L2", DocxUtils.getContentPlainText(document.getBody(), false));
	}

	/** Condition units of IF and of loop conditions: a block unit removes itself, an inline unit of three controls is read. */
	@Test
	void conditionUnitsRemoveThemselvesAndReadInlineUnits() throws Exception {
		Criteria usd = currencyIs(currency, "USD");
		Template template = add(template(DOMAIN, 3091, "Units"), condition(usd, paragraph("Dollar terms")),
				condition(usd, paragraph("Dollar terms")), paragraph(inlineUnit(usd, "dollars")));
		List<Object> body = template.getBody().getContent();

		SdtBlock block = (SdtBlock) body.get(0);
		// After removal the block keeps one child, checked for the IF unit and the loop unit
		// alike.
		new TemplateNodeConditionUnit(block).remove();
		assertEquals(1, block.getSdtContent().getContent().size());
		block = (SdtBlock) body.get(1);
		new TemplateNodeLoopConditionUnit(block).remove();
		assertEquals(1, block.getSdtContent().getContent().size());

		// The inline unit is the first item of the third paragraph, wrapped in a JAXBElement.
		SdtRun inline = (SdtRun) ((JAXBElement<?>) ((P) body.get(2)).getContent().get(0)).getValue();
		TemplateNodeLoopConditionUnit unit = new TemplateNodeLoopConditionUnit(inline);
		// The key read from the unit decodes back to the criteria XML that was encoded.
		assertEquals(usd.toXML(), TmsHelper.decodeCriteria(unit.getKey()));
		assertEquals("dollars", DocxUtils.getContentPlainText(unit.getContent(), false));
	}

	// ---- content controls the shared builders do not make ----

	private static final AtomicInteger SDT_IDS = new AtomicInteger(3000);

	/** A content control of any level (block, run or cell) around the given content. */
	private static String sdt(String tag, String... content) {
		return "<w:sdt><w:sdtPr><w:tag w:val=\"" + tag + "\"/><w:id w:val=\"" + SDT_IDS.incrementAndGet() + "\"/></w:sdtPr><w:sdtContent>"
				+ String.join("", content) + "</w:sdtContent></w:sdt>";
	}

	private static String run(String text) {
		// Preserved spacing keeps leading and trailing blanks such as " and " and " leg ".
		return "<w:r><w:t xml:space=\"preserve\">" + text + "</w:t></w:r>";
	}

	private static String hiddenRun(String text) {
		// The vanish property hides the run, so encoded text stays out of the visible document.
		return "<w:r><w:rPr><w:vanish/></w:rPr><w:t>" + text + "</w:t></w:r>";
	}

	/** An inline CONDITION: its ENCODE, CRITERIA and CONTENT controls and nothing after them. */
	private static String inlineUnit(Criteria criteria, String text) {
		return sdt("CONDITION", sdt("ENCODE", hiddenRun(TmsHelper.encodeCriteria(criteria.toXML()))), sdt("CRITERIA", run("IF")),
				sdt("CONTENT", run(text)));
	}

	/** A CONDITION over one cell: the cell holds the ENCODE and CRITERIA paragraph, then the CONTENT block control. */
	private static String cellUnit(Criteria criteria, String text) {
		// The unit control wraps the whole cell; the cell's first paragraph holds ENCODE and
		// CRITERIA, and the CONTENT block follows it.
		return sdt("CONDITION", "<w:tc>" + paragraph(sdt("ENCODE", hiddenRun(TmsHelper.encodeCriteria(criteria.toXML()))),
				sdt("CRITERIA", run("IF"))) + sdt("CONTENT", paragraph(text)) + "</w:tc>");
	}
}
