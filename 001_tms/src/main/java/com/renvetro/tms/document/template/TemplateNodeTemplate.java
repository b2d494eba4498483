package com.renvetro.tms.document.template;

import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.docx.DocxUtils;

import java.util.List;

import org.docx4j.wml.CTSdtContentRun;
import org.docx4j.wml.R;
import org.docx4j.wml.SdtRun;

/**
 * This class represents a node container of content in the template document. The node has the following characteristics:
 * <ul>
 * <li>It is tagged with "TEMPLATE" in xml.</li>
 * <li>Its title is in format of "<template title>(<template key>)"</li>
 * </ul>
 * 
 */

public class TemplateNodeTemplate extends TemplateNode {
    private String templateKey;
    private String templateTitle;
    private boolean isInline;

    public TemplateNodeTemplate(Template template, Object element) {
        super(template, element);
        extractInfo();
    }

    /**
     * The title must contain "(" and end with the closing parenthesis. For example, "Terms (T01)"
     * gives key "T01" and title "Terms". The control is also hidden here.
     */
    private void extractInfo() {
        isInline = DocxSdtUtils.isInline(element);
        String title = DocxSdtUtils.getSdtTitle(element);
        // The key is enclosed in the last parentheses of the title.
        int pos = title.lastIndexOf("(");
        templateKey = title.substring(pos + 1, title.length() - 1);
        templateTitle = title.substring(0, pos).trim();
        DocxUtils.hideContentControl(element);
    }

    /**
     * @see com.renvetro.tms.document.template.TemplateNode#getKey()
     */
    @Override
    public String getKey() {
        return templateKey;
    }

    /**
     * @see com.renvetro.tms.document.template.TemplateNode#setContent(Object)
     */
    @Override
    public void setContent(Object content) {
        DocxSdtUtils.setSdtContent(element, content);
        // For text in an inline control, the first run's properties are cleared so the text takes
        // the surrounding style. At least one run must exist after setSdtContent.
        if (content instanceof String && element instanceof SdtRun) {
            CTSdtContentRun runContent = (CTSdtContentRun) ((SdtRun) element).getSdtContent();
            List<Object> rList = DocxUtils.getElements(runContent.getParagraphContent(), R.class, true);
            R r = (R) rList.get(0);

            // Set rPr as null to avoid the style being override.
            r.setRPr(null);
        }
    }

    /**
     * @see com.renvetro.tms.document.template.TemplateNode#getType()
     */
    @Override
    public TemplateNodeTypeEnum getType() {
        return TemplateNodeTypeEnum.TEMPLATE;
    }

    /**
     * @see com.renvetro.tms.document.template.TemplateNode#isInline()
     */
    @Override
    public boolean isInline() {
        return isInline;
    }

    /**
     * @see com.renvetro.tms.document.template.TemplateNode#getContentPlainText()
     */
    @Override
    public String getContentPlainText() {
        return DocxUtils.getContentPlainText(element, false);
    }

    public String getTemplateTitle() {
        return templateTitle;
    }
}
