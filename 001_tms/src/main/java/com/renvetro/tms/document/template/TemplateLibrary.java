/*
 * Holds a map of loaded templates keyed by template id for one template domain, together with
 * release, change request and domain definition metadata. Lookups hand out clones, so callers can
 * change the returned template without touching the cached copy, and each clone receives the
 * library's current domain definition.
 */
package com.renvetro.tms.document.template;

import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.TemplateDomain;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.util.Map;

public class TemplateLibrary {
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(TemplateLibrary.class);
	
	private TemplateDomain templateDomain;
	private String releaseId;
	private String changeRequestId;
	private DomainDefinition domainDefinition;
	
	private Map<Integer, Template> cachedTemplates;
	
	public TemplateLibrary(TemplateDomain domain, Map<Integer, Template> templates) {
		this.templateDomain = domain;
		this.cachedTemplates = templates;
	}
	
	public TemplateDomain getTemplateDomain() {
		return templateDomain;
	}
	
	public void setTemplateDomain(TemplateDomain domain) {
		this.templateDomain = domain;
	}
	
	/**
	 * Looks up the domain's root template id through getTemplate, so the same parsing and cloning
	 * rules apply.
	 */
	public Template getDomainRootTemplate() {
		return getTemplate(templateDomain.getRootTemplateId());
	}

	/**
	 * templateId must be numeric text or Integer.parseInt throws NumberFormatException. An unknown
	 * id logs a warning and returns null; null also comes back if cloning fails.
	 */
	public Template getTemplate(String templateId) {
		Template template = cachedTemplates.get(Integer.parseInt(templateId));
		if (template == null) {
			LOGGER.warn("Template does not exist. DomainID: " + templateDomain.getDomainId() + ", TemplateID: " + templateId);
			return null;
		}
		
		Template newTemplate = template.clone();
		newTemplate.setDomainDefinition(domainDefinition);
		return newTemplate;
	}
	
	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}

	public String getChangeRequestId() {
		return changeRequestId;
	}

	public void setChangeRequestId(String changeRequestId) {
		this.changeRequestId = changeRequestId;
	}

	public DomainDefinition getDomainDefinition() {
		return domainDefinition;
	}

	public void setDomainDefinition(DomainDefinition domainDefinition) {
		this.domainDefinition = domainDefinition;
	}
}
