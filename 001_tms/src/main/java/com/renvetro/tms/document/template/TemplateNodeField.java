/*
 * Wraps a field content control that holds two run controls: one tagged ENCODE whose text is the
 * field key, and one tagged CONTENT that receives the value. The constructor scans the run
 * controls under the element's content and keeps each by its tag. getKey then reads the ENCODE
 * text, while setContent writes into CONTENT and hides the ENCODE control.
 */
package com.renvetro.tms.document.template;

import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.docx.DocxUtils;

import java.util.List;

import org.docx4j.wml.SdtRun;

/**
 * TemplateNodeField is a field node. It has a pair of "ENCODE" key and
 * "CONTENT" data.
 * 
 */
public class TemplateNodeField extends TemplateNode {
    private static final String EMPTY = "";
    private SdtRun fieldKey;
    private SdtRun fieldContent;
    
    public TemplateNodeField(Template template, Object element) {
        super(template, element);
        extractInfo();
    }

    /**
     * Each SdtRun that DocxUtils.getElements returns is passed to setKey. When two share a tag,
     * the last one wins, and a field with no ENCODE or CONTENT control leaves that member null.
     */
    private void extractInfo() {
       
        Object subElement = DocxSdtUtils.getSdtContent(this.element);
        List<Object> subElements = DocxUtils.getElements(subElement, SdtRun.class, true);
        for (Object element : subElements) {
            this.setKey((SdtRun) element);
        }
    }

    /**
     * Tags are matched exactly and case-sensitively; any other tag is ignored.
     */
    private void setKey(SdtRun subElement) {
        String tag = subElement.getSdtPr().getTag().getVal();
        if ("ENCODE".equals(tag)) {
            this.fieldKey = subElement;
        } else if ("CONTENT".equals(tag)) {
            this.fieldContent = subElement;
        }
    }

    public String getKey() {
        return DocxUtils.getContentPlainText(this.fieldKey, true);
    }

    /**
     * The value is stored first, and then false is passed to DocxUtils.showContent for the key
     * control, so only the data stays visible.
     */
    public void setContent(Object content) {
        if (content == null) {
            // Treat null as empty.
            content = EMPTY;
        }
        DocxSdtUtils.setSdtContent(this.fieldContent, content);
        DocxUtils.showContent(this.fieldKey, false);
    }

    public TemplateNodeTypeEnum getType() {
        return TemplateNodeTypeEnum.FIELD;
    }

    public boolean isInline() {
        return true;
    }

    /**
     * Reads the CONTENT control with false as the flag, where getKey passes true for the ENCODE
     * control.
     */
    public String getContentPlainText() {
        return DocxUtils.getContentPlainText(this.fieldContent, false);
    }
}
