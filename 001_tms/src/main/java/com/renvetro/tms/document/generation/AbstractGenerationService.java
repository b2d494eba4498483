/*
 * Turns a domain input into DOCX or PDF bytes. Template contents come from TLDataAccess as a map
 * of Integer to bytes: either the authorized set, or the authorized set overlaid with chosen
 * revisions. TemplateLibraryLoader builds a library from that map, TemplateProcessor fills it with
 * the input, and the resulting Template is serialised. The processor's log is then stored back on
 * the domain input.
 */
package com.renvetro.tms.document.generation;

import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.TemplateDomain;
import com.renvetro.tms.bdl.shared.TemplateInformation;
import com.renvetro.tms.document.docx.WordFileFormatEnum;
import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.document.processor.TemplateProcessor;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;
import com.renvetro.tms.document.template.TemplateLibraryLoader;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.util.ArrayList;
import java.util.Map;

public abstract class AbstractGenerationService implements GenerationService {
	/** application logger **/
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(AbstractGenerationService.class);

	public Map<Integer, byte[]> getAuthorizedTemplateContent(TemplateDomain domain) {
		Map<Integer, byte[]> templateContentMap = null;
		templateContentMap = TLDataAccess.getInstance().getAuthorizedTemplateContent(domain.getDomainName());
		return templateContentMap;
	}

	/**
	 * Entries returned for the selected revisions take precedence over authorized entries with the
	 * same key.
	 */
	public Map<Integer, byte[]> getAllTemplateContentByRevision(TemplateDomain domain,
			ArrayList<TemplateInformation> templateInformation) {
		Map<Integer, byte[]> authorizedTemplateContentMap = getAuthorizedTemplateContent(domain);
		Map<Integer, byte[]> templateContentMapByRevision = TLDataAccess.getInstance()
				.getTemplateContentByRevision(domain.getDomainId(), templateInformation);
		updateMap(authorizedTemplateContentMap, templateContentMapByRevision);
		return authorizedTemplateContentMap;
	}

	/**
	 * Mutates the authorized map in place. For example, authorized {1:a, 2:b} and revisions {2:c,
	 * 5:d} give {1:a, 2:c, 5:d}. A null or empty revision map changes nothing.
	 */
	private void updateMap(Map<Integer, byte[]> authorizedTemplateContentMap,
			Map<Integer, byte[]> templateContentMapByRevision) {
		if ((templateContentMapByRevision != null) && (templateContentMapByRevision.size() > 0)) {
			for (Integer key : templateContentMapByRevision.keySet()) {
				authorizedTemplateContentMap.put(key, templateContentMapByRevision.get(key));
			}
		}
	}

	/**
	 * Scans all domains and returns the first whose name equals the input's, or null when none
	 * matches.
	 */
	public TemplateDomain getTemplateDomain(DomainInput domainInput) throws Exception {
		Map<Integer, TemplateDomain> domains = TLDataAccess.getInstance().getDomains();
		TemplateDomain templateDomain = null;
		for (TemplateDomain domain : domains.values()) {
			if (domain.getDomainName().equals(domainInput.getDomainName())) {
				templateDomain = domain;
				break;
			}
		}
		return templateDomain;
	}

	public Template generateDocument(TemplateLibrary templateLibrary, DomainInput domainInput) throws Exception {
		ProcessInputData inputData = new ProcessInputData(templateLibrary.getDomainDefinition(), domainInput);
		TemplateProcessor templateProcessor = new TemplateProcessor();
		LOGGER.debug("Generating document.");
		Template document = templateProcessor.process(templateLibrary, inputData);
		return document;
	}

	/**
	 * The BDL revision defaults to -1. With several BDL entries the last one wins, because this
	 * loop does not stop at the first.
	 */
	protected byte[] generateDocument(DomainInput domainInput, ArrayList<TemplateInformation> templateInformation,
			String fileType) throws Exception {
		TemplateDomain templateDomain = getTemplateDomain(domainInput);
		Map<Integer, byte[]> templateContent = null;
		// If templateInformation is null, the authorized template content is used.
		// Otherwise the authorized content is overlaid with the selected revisions.
		int bdlRevisionID = -1;
		if (templateInformation == null)
			templateContent = getAuthorizedTemplateContent(templateDomain);
		else {
			templateContent = getAllTemplateContentByRevision(templateDomain, templateInformation);
			// Find bdl revision.
			for (TemplateInformation ti : templateInformation) {
				if (ti.getType() == FieldTypeEnumeration.BDL) {
					bdlRevisionID = ti.getDomainElementRevisionID();
				}
			}
		}
		TemplateLibraryLoader templateLibraryLoader = new TemplateLibraryLoader();
		TemplateLibrary templateLibrary = templateLibraryLoader.loadTemplates(templateDomain, templateContent,
				bdlRevisionID);
		Template document = generateDocument(templateLibrary, domainInput);
		byte[] doc = null;

		// The file type is matched against DOCX or PDF ignoring case. Any other value returns null
		// bytes, but the log XML is still recorded.
		if (WordFileFormatEnum.DOCX.name().equalsIgnoreCase(fileType)) {
			doc = document.getByteArray(WordFileFormatEnum.DOCX);
		} else if (WordFileFormatEnum.PDF.name().equalsIgnoreCase(fileType)) {
			doc = document.getByteArray(WordFileFormatEnum.PDF);
		}
		domainInput.setLogXML(document.getLogger().toString());
		return doc;
	}

}
