/*
 * Builds a three-template chain in which A includes B and B includes the template with a given id,
 * then checks TemplateValidator and TemplateProcessor against both a cycle and a plain chain. The
 * library has no domain definition and filling has no input, because the templates contain only
 * fixed text.
 */
package com.renvetro.tms.document.processor.validation;

import static com.renvetro.tms.TestTemplates.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.document.processor.TemplateProcessor;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;

import java.util.List;

import org.junit.jupiter.api.Test;

class TemplateValidatorTest {

	private static final int DOMAIN = 305;

	/**
	 * An id of 3051 points B back at A and closes a cycle; 3053 points B at C.
	 */
	private static TemplateLibrary chain(int thirdTemplateId) throws Exception {
		Template a = add(template(DOMAIN, 3051, "A"), paragraph("Text A"), subTemplate("B", 3052));
		Template b = add(template(DOMAIN, 3052, "B"), paragraph("Text B"), subTemplate("Next", thirdTemplateId));
		Template c = add(template(DOMAIN, 3053, "C"), paragraph("Text C"));
		return library(null, a, b, c);
	}

	/** A -> B -> A is reported where it closes, at B's reference to A, by the validator and while filling. */
	@Test
	void reportsCircularReference() throws Exception {
		TemplateLibrary library = chain(3051);

		List<Exception> errors = TemplateValidator.validate(library, library.getDomainRootTemplate());
		assertEquals(1, errors.size(), errors.toString());
		assertTrue(errors.get(0) instanceof TemplateCircularReferenceException, errors.toString());
		// The host path /3051/3052 is the chain from the root to B, and 3051 is the sub-template B
		// refers to.
		assertTrue(errors.get(0).getMessage().contains("HostTemplatePath [/3051/3052], SubTemplateName [3051]"), errors.toString());

		// While filling, the cycle is logged instead of thrown.
		Template document = new TemplateProcessor().process(library, new ProcessInputData(null, null));
		assertTrue(document.getLogger().toString().contains("TemplateCircularReferenceException"));
		// A is not pulled in again; the reference keeps its placeholder text
		assertEquals("Text A\nText B\nNext", DocxUtils.getContentPlainText(document.getBody(), false));
	}

	/** A -> B -> C passes, and filling pulls in both sub-templates. */
	@Test
	void passesChainWithoutCycle() throws Exception {
		TemplateLibrary library = chain(3053);

		assertEquals(List.of(), TemplateValidator.validate(library, library.getDomainRootTemplate()));

		Template document = new TemplateProcessor().process(library, new ProcessInputData(null, null));
		String text = DocxUtils.getContentPlainText(document.getBody(), false);
		// C is reached only through B's reference, so its text shows that both levels were pulled
		// in.
		assertEquals("Text A\nText B\nText C", text);
		assertFalse(document.getLogger().toString().contains("TemplateCircularReferenceException"));
	}
}
