/*
 * Contract for producing documents. generateDocument fills a loaded TemplateLibrary with a
 * DomainInput, while the byte-returning methods build a whole document for a domain and
 * confirmation ID, optionally with chosen revisions and a prepared input.
 */
package com.renvetro.tms.document.generation;

import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.TemplateInformation;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;

import java.util.ArrayList;

public interface GenerationService {

	Template generateDocument(TemplateLibrary templateLibrary, DomainInput domainInput) throws Exception;

	public byte[] getGeneratedTestDocument(int domainID,
			String confirmID,
			ArrayList<TemplateInformation> templateInformation,
			String fileType,
			DomainInput domainInput);

	public byte[] getGeneratedDocument(int domainID,
			String confirmID,
			String fileType);
}
