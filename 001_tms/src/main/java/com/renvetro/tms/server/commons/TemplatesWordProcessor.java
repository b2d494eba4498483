/*
 * Runs Word templates against domain input XML for the domains loaded at construction. The
 * constructor fills two maps, domain name to ID and ID to TemplateDomain, and each processing
 * method chains them to resolve its domainName argument. process loads the current template
 * release, enriches the input and renders a document. The post-control methods instead run each
 * invisible template of a given type in a library of its own, either stopping at the first
 * workflow action or pooling STP eligibility results.
 */
package com.renvetro.tms.server.commons;

import com.renvetro.tms.bdl.server.BDLEnrichment;
import com.renvetro.tms.bdl.server.DomainMapping;
import com.renvetro.tms.bdl.server.UploadInputXMLHandler;
import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.EligibilityResultObject;
import com.renvetro.tms.bdl.shared.TemplateDomain;
import com.renvetro.tms.bdl.shared.TemplateInformation;
import com.renvetro.tms.bdl.shared.TemplateTypeEnum;
import com.renvetro.tms.document.docx.PDFConverter;
import com.renvetro.tms.document.docx.WordFileFormatEnum;
import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.document.processor.TemplateProcessor;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.document.template.TemplateLibrary;
import com.renvetro.tms.document.template.TemplateLibraryLoader;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplatesWordProcessor {
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(TemplatesWordProcessor.class);
	/**
	 * Selects which domains init loads. The processing methods take their own domainName, which
	 * shadows this field.
	 */
	private String domainName = null;

	/**
	 * Maps domain name to domain ID; it is built in init from the loaded domains and gives the key
	 * into domains.
	 */
	private Map<String, Integer> domainNames;
	private Map<Integer, TemplateDomain> domains;

	public TemplatesWordProcessor(String domainName) {
		this.domainName = domainName;
		init();
	}

	/**
	 * Must complete before any processing, since both maps are filled here. A failed Aspose
	 * licence load is logged rather than thrown, so construction still succeeds.
	 */
	private void init() {
		LOGGER.debug("Initializing TemplateProcessor.");
		domainNames = new HashMap<String, Integer>();
		LOGGER.debug("Initializing domains");
		domains = TLDataAccess.getInstance().getDomains(domainName);
		LOGGER.debug("Initializing domains is finished. Number of domains: " + domains.size());

		LOGGER.debug("Initializing TemplateLibraryLoader");
		for (TemplateDomain templateDomain : domains.values()) {
			LOGGER.debug("Loading Template Library for Domain: " + templateDomain.getDomainId() + ", ReleaseID:" + templateDomain.getActiveDomainReleaseId());
			domainNames.put(templateDomain.getDomainName(), Integer.valueOf(templateDomain.getDomainId()));
		}

		try {
			PDFConverter.loadAsposeLicence();
		} catch (Exception e) {
			LOGGER.error("Failed to load Aspose License.", e);
		}

		LOGGER.debug("Initialized TemplateProcessor.");
	}

	/**
	 * The domain input is built from the enriched XML, not from sourceXML. A non-null sbEnriched
	 * receives that enriched XML; null skips it.
	 */
	public Template process(String sourceXML, String domainName, StringBuilder sbEnriched) throws Exception {
		TemplateLibrary templateLibrary = new TemplateLibraryLoader().loadCurrentRelease(domains.get(domainNames.get(domainName)));
		String enrichedXML = new BDLEnrichment().enrichXML(templateLibrary.getDomainDefinition(), sourceXML);
		if (sbEnriched != null) {
			sbEnriched.append(enrichedXML);
		}
		TemplateProcessor templateProcessor = new TemplateProcessor();

		UploadInputXMLHandler uploadInputXMLHandler = new UploadInputXMLHandler(domainNames.get(domainName));
		DomainInput domainInput = uploadInputXMLHandler.getDomainInput(enrichedXML);

		ProcessInputData inputData = new ProcessInputData(templateLibrary.getDomainDefinition(), domainInput);

		Template document = templateProcessor.process(templateLibrary, inputData);

		return document;
	}
	
	/**
	 * Parses msg into domain input and delegates with no template information, so the domain's
	 * invisible WORKFLOW_ACTION post-control templates are used.
	 */
	public String processWorkflowActionPostControlTemplate(String msg, String domainName) throws Exception{
		UploadInputXMLHandler uploadInputXMLHandler = new UploadInputXMLHandler(domainNames.get(domainName));
		return processWorkflowActionPostControlTemplate(uploadInputXMLHandler.getDomainInput(msg), domainName, null);
	}

	/**
	 * Templates come from the loader when templateInformation is null; when specific revisions are
	 * given, they come from stored content opened as DOCM files. Each template is processed alone,
	 * and the first one yielding a non-null workflow action ends the loop, so later templates do
	 * not run. Null means none produced an action.
	 */
	public String processWorkflowActionPostControlTemplate(DomainInput domainInput, String domainName ,ArrayList<TemplateInformation> templateInformation) throws Exception {
		TemplateProcessor templateProcessor = new TemplateProcessor();
		TemplateDomain tDomain = domains.get(domainNames.get(domainName));
		List<Template> postProcesstempList= new ArrayList<Template>();
		if (templateInformation==null){
		 postProcesstempList = new TemplateLibraryLoader().loadInvisiblePostControlTemplates(domains.get(domainNames.get(domainName)),TemplateTypeEnum.WORKFLOW_ACTION);
		}else{
			Map<Integer, byte[]> templateContentMap = TLDataAccess.getInstance().getTemplateContentByRevisionType(tDomain.getDomainId(),
					templateInformation, TemplateTypeEnum.WORKFLOW_ACTION);
			for (Integer templateId : templateContentMap.keySet()) {
				Template template = new Template(tDomain.getDomainId(), templateId);
				template.open(templateContentMap.get(templateId), WordFileFormatEnum.DOCM);
				postProcesstempList.add(template);
			}
		}
		for (Template item : postProcesstempList) {
			// Each iteration builds a fresh library holding only this template. Its domain
			// definition is taken from DomainMapping rather than loaded with a release.
			Map<Integer, Template> templates = new HashMap<Integer, Template>();
			templates.put(item.getTemplateId(), item);
			TemplateLibrary templateLibrary = new TemplateLibrary(tDomain, templates);
			templateLibrary.setDomainDefinition(DomainMapping.getInstance().getDomainDefinition(tDomain.getDomainId()));
			ProcessInputData inputData = new ProcessInputData(templateLibrary.getDomainDefinition(), domainInput);
			Template document = templateProcessor.process(templateLibrary, inputData, item);
			
			String workflowAction=document.getWorkflowAction();
			if(workflowAction!=null) return workflowAction;

		}
		return null;
	}

	public List<EligibilityResultObject> processSTPInvisiblePostControlTemplate(String msg, String domainName) throws Exception{
		UploadInputXMLHandler uploadInputXMLHandler = new UploadInputXMLHandler(domainNames.get(domainName));
		return processSTPInvisiblePostControlTemplate(uploadInputXMLHandler.getDomainInput(msg), domainName);
	}

	/**
	 * Unlike the workflow-action path, every INVISIBLE_STP template is run and all their
	 * eligibility results are concatenated in processing order.
	 */
	public List<EligibilityResultObject> processSTPInvisiblePostControlTemplate(DomainInput domainInput, String domainName) throws Exception {
		List<EligibilityResultObject> eligibilityResults = new ArrayList<EligibilityResultObject>();
		TemplateProcessor templateProcessor = new TemplateProcessor();
		TemplateDomain tDomain = domains.get(domainNames.get(domainName));
		List<Template> invisiblePostProcesstempList = new TemplateLibraryLoader().loadInvisiblePostControlTemplates(domains.get(domainNames.get(domainName)),TemplateTypeEnum.INVISIBLE_STP);
		for (Template item : invisiblePostProcesstempList) {
			Map<Integer, Template> templates = new HashMap<Integer, Template>();
			templates.put(item.getTemplateId(), item);
			TemplateLibrary templateLibrary = new TemplateLibrary(tDomain, templates);
			templateLibrary.setDomainDefinition(DomainMapping.getInstance().getDomainDefinition(tDomain.getDomainId()));
			ProcessInputData inputData = new ProcessInputData(templateLibrary.getDomainDefinition(), domainInput);
			Template document = templateProcessor.process(templateLibrary, inputData, item);
			eligibilityResults.addAll(document.getEligibilityList());
		}
		// The module is stamped after all templates have run, so every returned result carries the
		// same module name whichever template produced it.
		for (EligibilityResultObject el : eligibilityResults) {
			el.setModule("WordSTPEligibilityInvisible");
		}
		return eligibilityResults;
	}
}
