package com.renvetro.tms.document.template;

import com.renvetro.tms.bdl.server.DomainMapping;
import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.TemplateDomain;
import com.renvetro.tms.bdl.shared.TemplateTypeEnum;
import com.renvetro.tms.document.docx.WordFileFormatEnum;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads {@link TemplateLibrary} from Template DB.
 */
public class TemplateLibraryLoader {

    /**
     * Logger registered for this class; every per-template load result is logged through it.
     */
    private static ICustomLogger LOGGER = OTCLogManager.registerClass(TemplateLibraryLoader.class);

    /**
     * Loads Templates based on TemplateDomain specified, using 
     * the current template contents stored in Template DB. 
     */
    public TemplateLibrary loadLatest(TemplateDomain domain) {
        Map<Integer, byte[]> templateContentMap = TLDataAccess.getInstance()
                .getCurrentTemplateContents(domain.getDomainName());
        return loadTemplates(domain, templateContentMap);
    }

    /**
     * Loads Templates based on TemplateDomain specified, using 
     * the active release of content stored in Template DB.
     */
    public TemplateLibrary loadCurrentRelease(TemplateDomain domain) {
        // Resolves the domain's active release id, then loads exactly as loadByRelease would for
        // that id.
        return this.loadByRelease(domain, domain.getActiveDomainReleaseId());
    }

    /**
     * Loads the authorized post-process templates of the given type 
     * for the TemplateDomain specified. Templates that fail to open are skipped.
     */
    public List<Template> loadInvisiblePostControlTemplates(TemplateDomain domain,
            TemplateTypeEnum templateType) {
        // Holds only the templates that opened. Failed ones are logged and left out, so the list
        // can be shorter than the content map.
        List<Template> templates = new ArrayList<Template>();
        Map<Integer, byte[]> templateContentMap = TLDataAccess.getInstance()
                .getAuthorizedPostProcessTemplateContents(domain.getDomainName(), templateType);
        Template template;
        for (Integer templateId : templateContentMap.keySet()) {
            template = new Template(domain.getDomainId(), templateId);
            try {
                // Every stored content is opened as DOCM, whatever format it was saved in.
                template.open(templateContentMap.get(templateId), WordFileFormatEnum.DOCM);
                LOGGER.info("Loaded template. DomainID: " + domain.getDomainId() + "; TemplateID: " + templateId);
                templates.add(template);
            } catch (Exception e) {
                LOGGER.error("Loaded template (FAILED!). DomainID: " + domain.getDomainId() + "; TemplateID: "
                        + templateId,
                        e);
            }
        }
        return templates;
    }

    /**
     * Loads Templates based on TemplateDomain and releaseId specified, 
     * using the contents of that release stored in Template DB. 
     */
    public TemplateLibrary loadByRelease(TemplateDomain domain, String releaseId) {
        Map<Integer, byte[]> templateContentMap = TLDataAccess.getInstance()
                .getTemplateContents(domain.getDomainName(), releaseId);
        return this.loadTemplates(domain, templateContentMap);
    }

    /**
     * Loads Templates based on templateContentMap specified. 
     */
    public TemplateLibrary loadTemplates(TemplateDomain domain,
            Map<Integer, byte[]> templateContentMap) {
        // Passes -1 so the definition comes from the current in-memory domain mapping rather than
        // a stored BDL revision.
        return this.loadTemplates(domain, templateContentMap, -1);
    }

    /**
     * Loads Templates based on templateContentMap specified. 
     * a optional BDL revisionId can be specified for domainDefinition
     * (-1 uses the current domain mapping).
     */
    public TemplateLibrary loadTemplates(TemplateDomain domain, Map<Integer, byte[]> templateContentMap,
            int bdlRevisionID) {
        
        LOGGER.info("Loading templates. DomainID: " + domain.getDomainId());
        
        Template template;
        // Keyed by template id. A template that fails to open is left out rather than stored, so
        // the library holds only opened templates.
        Map<Integer, Template> templates = new HashMap<Integer, Template>();
        for (Integer templateId : templateContentMap.keySet()) {
            template = new Template(domain.getDomainId(), templateId);
            try {
                template.open(templateContentMap.get(templateId), WordFileFormatEnum.DOCM);
                LOGGER.info("Loaded template. DomainID: " + domain.getDomainId() + "; TemplateID: " + templateId);
                templates.put(templateId, template);
            } catch (Exception e) {
                LOGGER.error("Loaded template (FAILED!). DomainID: " + domain.getDomainId() + "; TemplateID: "
                        + templateId,
                        e);
            }
        }
        
        // The library is built before its definition is resolved. If resolving throws below, the
        // library is discarded and never returned half-configured.
        TemplateLibrary templateLibrary = new TemplateLibrary(domain, templates);

        DomainDefinition domainDefinition = null;
        // -1 is the sentinel for the current domain mapping; any other value reads that revision's
        // definition from the DB.
        if (bdlRevisionID == -1) {
            domainDefinition = DomainMapping.getInstance().getDomainDefinition(domain.getDomainId());
        } else {
            domainDefinition = TLDataAccess.getInstance().getDomainDefinitionFromDB(domain.getDomainId(), bdlRevisionID);
        }
        
        // A missing definition from either source is fatal. No library is returned without one.
        if (domainDefinition == null) {
            throw new IllegalStateException(
                    "Failed to retrieve DomainDefinition for DomainName " + domain.getDomainName());
        }
        
        templateLibrary.setDomainDefinition(domainDefinition);
        
        return templateLibrary;
    }
    
}
