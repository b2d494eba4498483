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
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.wml.SdtPr;
import org.docx4j.wml.Tr;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TemplateProcessorTest {

	private static final int DOMAIN = 301;
	private static DomainDefinition dd;
	private static DomainElement date, party, currency, leg, legId, amount;

	@BeforeAll
	static void storeDefinition() throws Exception {
		dd = definition(DOMAIN, "I3A", "deal");
		date = element(dd, "deal/tradeDate", FieldTypeEnumeration.DATE, "yyyy-MM-dd");
		party = element(dd, "deal/counterparty", FieldTypeEnumeration.STRING, null);
		currency = element(dd, "deal/currency", FieldTypeEnumeration.STRING, null);
		leg = element(dd, "deal/leg", FieldTypeEnumeration.DOMAIN, null);
		leg.setRepetitive(true);
		legId = element(dd, "deal/leg/id", FieldTypeEnumeration.STRING, null);
		amount = element(dd, "deal/leg/amount", FieldTypeEnumeration.NUMBER, null);
		TestDatabase.resetDomain(DOMAIN, "I3A");
		store(dd);
	}

	/** Job 1: fields, an IF, a FORLOOP table and a sub-template, joined as TemplatesWordProcessor joins them. */
	@Test
	void fillsTemplateFromInputXml(@TempDir Path dir) throws Exception {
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
		String xml = "<deal><tradeDate>2024-03-15</tradeDate><counterparty>Tom &amp; Jerry</counterparty>"
				+ "<currency>EUR</currency><leg><id>L1</id><amount>10</amount></leg><leg><id>L2</id><amount>20</amount></leg>"
				+ "<leg><id>L3</id><amount>30</amount></leg></deal>";

		String enriched = new BDLEnrichment().enrichXML(library.getDomainDefinition(), xml);
		DomainInput input = new UploadInputXMLHandler(DOMAIN).getDomainInput(enriched);
		Template document = new TemplateProcessor().process(library, new ProcessInputData(library.getDomainDefinition(), input));
		File file = dir.resolve("out.docx").toFile();
		document.save(file);

		WordprocessingMLPackage saved = WordprocessingMLPackage.load(file);
		String text = DocxUtils.getContentPlainText(saved.getMainDocumentPart().getJaxbElement().getBody(), false);
		assertTrue(text.contains("Trade date: 15.03.2024"), text);
		assertTrue(text.contains("Counterparty: Tom & Jerry"), text);
		assertTrue(text.contains("Euro terms"), text);
		assertFalse(text.contains("Dollar terms") || text.contains("Other terms"), text);
		assertTrue(text.contains("L1\n10\nL2\n20\nL3\n30"), text);
		assertEquals(4, DocxUtils.getElements(saved.getMainDocumentPart().getJaxbElement().getBody(), Tr.class, false).size());
		assertTrue(text.contains("Signed for Tom & Jerry"), text);
		List<Object> ids = new ArrayList<>();
		for (Object sdtPr : DocxUtils.getElements(saved.getMainDocumentPart().getJaxbElement().getBody(), SdtPr.class, false)) {
			ids.add(((SdtPr) sdtPr).getId().getVal());
		}
		assertEquals(ids.size(), new HashSet<>(ids).size(), "content control ids are unique");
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
		DomainInput input = new UploadInputXMLHandler(DOMAIN)
				.getDomainInput("<deal><tradeDate>15/03/2024</tradeDate><currency>GBP</currency></deal>");

		Template document = new TemplateProcessor().process(library(dd, root), new ProcessInputData(dd, input));

		String text = DocxUtils.getContentPlainText(document.getBody(), false);
		assertEquals("Date 15/03/2024.\nParty .\nTerms in GBP\nid\nMissing", text);
		assertEquals(1, DocxUtils.getElements(document.getBody(), Tr.class, false).size());
		assertTrue(document.getLogger().hasError());
	}
}
