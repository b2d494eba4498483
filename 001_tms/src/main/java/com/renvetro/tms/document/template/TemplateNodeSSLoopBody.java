/*
 * Expands a loop whose repeated content is one section: setContent hands each context XPath,
 * numbered from 1, to addDataSection, which deep-copies every template element of the section,
 * resolves IF controls, fills FIELD controls and appends the copy to the section control. During
 * section 1 each original element is removed as its copy is added, so the template ends up
 * replaced by the data copies in order. For conditions and fields alike, the loop key's plain text
 * is decoded into a ForLoopBean whose repetitive element gives the loop's context XPath.
 */
package com.renvetro.tms.document.template;

import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.FieldBean;
import com.renvetro.tms.bdl.shared.ForLoopBean;
import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.server.TmsHelper;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.docx4j.XmlUtils;
import org.docx4j.wml.P;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtRun;

public class TemplateNodeSSLoopBody implements ITemplateNodeMSLoopBody {
    private static ICustomLogger LOGGER = OTCLogManager.registerClass(TemplateNodeMSLoopBody.class);

    private Template template;
    private Object loopBody;
    /**
     * Content control whose plain text encodes the loop definition; it is decoded again for each
     * condition and each field.
     */
    private Object loopKey;

    /**
     * Wraps the loop's section: its WML content is the source copied for every item, and its
     * section content is the SdtRun or SdtBlock that receives the copies.
     */
    private TemplateNodeMSLoopSection loopSingleSection;

    public TemplateNodeSSLoopBody(Template template, Object loopKey, Object loopSingleSectionContent) {
        this.template = template;
        this.loopKey = loopKey;
        loopSingleSection = new TemplateNodeMSLoopSection(loopSingleSectionContent, template);
    }

    @Override
    public String getLoopBodyType() {
        return null;
    }

    @Override
    public void setContent(Collection<String> content, ProcessInputData inputData) {
        // A null or empty collection adds no sections and removes nothing, so the template content
        // stays in the document as it is.
        if (content != null) {
            int length = content.size();
            if (length == 0) {
                return;
            }

            // The index is one-based: the first item is section 1, which is also the section that
            // clears the template content in addDataSection.
            int i = 1;
            for (String contextXpath : content) {
                addDataSection(contextXpath, inputData, i);
                i++;
            }
        }
    }

    /**
     * Evaluates the element if it is tagged as an IF condition.
     *
     * @param inputData
     * @param sectionIndex
     * @param p
     * @return the evaluated content, or the element itself if it is not a condition
     */
    private Object checkCondition(ProcessInputData inputData, int sectionIndex, Object p) {
        // The caller passes only SdtBlock or SdtRun elements; the tag value decides whether the
        // element is an IF condition.
        boolean ifCondition = false;
        if (p instanceof SdtBlock) {
            ifCondition = ((SdtBlock) p).getSdtPr().getTag().getVal().equals(TemplateNodeTypeEnum.IF.toString());
        } else {
            ifCondition = ((SdtRun) p).getSdtPr().getTag().getVal().equals(TemplateNodeTypeEnum.IF.toString());
        }

        if (ifCondition) {
            TemplateNodeLoopCondition condition = new TemplateNodeLoopCondition(template, p);
            ForLoopBean forLoopBean = null;
            try {
                // If the loop key cannot be decoded, the error is logged and the element is
                // returned unevaluated.
                forLoopBean = TmsHelper.decodeForLoopBean(DocxSdtUtils.getSdtContentPlainText(loopKey, true));
            } catch (Exception e) {
                template.getLogger().error("Failed to decode for loop information. Exception:" + e.getMessage());
                return p;
            }
            DomainElement repDomainElement = inputData.getDomainElementFromDefinition(forLoopBean.getRepetitiveElement());
            String contextXPath = repDomainElement.getXpath();
            // The condition takes a zero-based index, so section 1 is evaluated at index 0 and
            // section 3 at index 2.
            condition.evaluate(inputData, contextXPath, sectionIndex - 1, template.getLogger());
            // The evaluated content replaces the element, so the caller fills fields in this
            // result rather than in the original copy.
            p = condition.getContent();
        }
        return p;
    }

    private void replaceFields(String contextXpath, ProcessInputData inputData, int sectionIndex, Object c) {
        // Collects FIELD controls anywhere inside c; a decode failure below returns at once,
        // leaving this field and any later ones in c unfilled.
        List<Object> fieldRuns = DocxSdtUtils.getSdtElements(c, TemplateNodeTypeEnum.FIELD.toString(), true);
        for (Object fieldR : fieldRuns) {
            if (fieldR != null) {
                TemplateNodeField field = new TemplateNodeField(template, fieldR);
                FieldBean fieldBean = null;
                try {
                    fieldBean = TmsHelper.decodeDomainElementFormat(field.getKey());
                } catch (Exception e) {
                    template.getLogger().error("Failed to decode field information. Exception: " + e.getMessage());
                    return;
                }

                ForLoopBean forLoopBean = null;
                try {
                    forLoopBean = TmsHelper.decodeForLoopBean(DocxSdtUtils.getSdtContentPlainText(loopKey, true));
                } catch (Exception e) {
                    template.getLogger().error("Failed to decode for loop information. Exception:" + e.getMessage());
                    return;
                }
                DomainElement repDomainElement = inputData.getDomainElementFromDefinition(forLoopBean
                        .getRepetitiveElement());
                String contextBdlXpath = repDomainElement.getXpath();

                String fieldValue = "";
                // Example: with context /a/items, a field at /a/items/price is read per section
                // through an instance XPath built from the item's context XPath and index, while a
                // field at /a/header is read once by its key.
                if (!fieldBean.getXpath().startsWith(contextBdlXpath)) {
                    // It is common field.
                    fieldValue = inputData.getFieldValue(field.getKey(), template.getLogger());
                } else {
                    // It is field instance.
                    String fieldInstanceXpath = ProcessInputData.createFieldInstanceXpath(contextBdlXpath, contextXpath,
                            fieldBean.getXpath(), sectionIndex, template.getLogger());

                    fieldValue = inputData.getFieldValue(fieldBean, fieldInstanceXpath, template.getLogger());
                }

                field.setContent(fieldValue);
            }
        }
    }

    private void addDataSection(String contextXpath, ProcessInputData inputData, int sectionIndex) {
        List<Object> content = new ArrayList<Object>();
        // Iterates a snapshot, since the section's content list has elements removed and appended
        // below.
        content.addAll(loopSingleSection.getSectionWMLContent());
        for (Object p : content) {
            // Each section works on its own deep copy, leaving the template element intact for the
            // next section.
            Object newP = XmlUtils.deepCopy(p);

            // Content controls may be conditions and are evaluated before their fields are filled.
            // A paragraph has its children filled; anything else, such as a run or a wrapped
            // control of a run-level section, is filled as it is.
            if (newP instanceof SdtBlock || newP instanceof SdtRun) {
                // If content is IF type.
                newP = checkCondition(inputData, sectionIndex, newP);

                // Replace fields.
                replaceFields(contextXpath, inputData, sectionIndex, newP);

            } else if (newP instanceof P) {
                // First level: paragraph.
                for (Object c : ((P) newP).getParagraphContent()) {
                    // Replace fields.
                    replaceFields(contextXpath, inputData, sectionIndex, c);
                }
            } else {
                replaceFields(contextXpath, inputData, sectionIndex, newP);
            }

            // Only SdtRun and SdtBlock sections receive the copy; for any other kind the filled
            // copy is not appended.
            Object sectionContent = loopSingleSection.getSectionContent();
            if (sectionContent instanceof SdtRun) {
                // The first section removes the original template content.
                if (sectionIndex == 1) {
                    ((SdtRun) sectionContent).getSdtContent().getContent().remove(p);
                }
                ((SdtRun) sectionContent).getSdtContent().getContent().add(newP);

            } else if (sectionContent instanceof SdtBlock) {
                // The first section removes the original template content.
                if (sectionIndex == 1) {
                    ((SdtBlock) sectionContent).getSdtContent().getContent().remove(p);
                }
                ((SdtBlock) sectionContent).getSdtContent().getContent().add(newP);
            }
        }
    }
}
