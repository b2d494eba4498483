/*
 * Exposes a hyperlink's relationship id through the single-id methods, reading and setting the id
 * on the P.Hyperlink itself; the typed and map methods throw IllegalAccessError.
 */
package com.renvetro.tms.document.template.partref;

import java.util.Map;

import org.docx4j.wml.P;

public class TemplateHyperlinkPartRef extends TemplatePartRef {

    private P.Hyperlink hyperlink;

    public TemplateHyperlinkPartRef(P.Hyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    /**
     * The id is read live from the hyperlink, so nothing is cached; the constructor does not call
     * this.
     */
    @Override
    protected void extractPartRIds() {
        // Nothing.
    }

    /**
     * @param type
     * @see com.renvetro.tms.document.template.partref.TemplatePartRef#getPartRId(java.lang.String)
     */
    @Override
    public String getPartRId(String type) {
        throw new IllegalAccessError("Invalid invoke.");
    }

    /**
     * @param type
     * @param partRId
     * @see com.renvetro.tms.document.template.partref.TemplatePartRef#setPartRId(java.lang.String, java.lang.String)
     */
    @Override
    public void setPartRId(String type, String partRId) {
        throw new IllegalAccessError("Invalid invoke.");
    }

    /**
     * @see com.renvetro.tms.document.template.partref.TemplatePartRef#getPartRIds()
     */
    @Override
    public Map<String, Object> getPartRIds() {
        throw new IllegalAccessError("Invalid invoke.");
    }

    /**
     * @see com.renvetro.tms.document.template.partref.TemplatePartRef#getPartRId()
     */
    @Override
    public String getPartRId() {
        return hyperlink.getId();
    }

    /**
     * @param partRId
     * @see com.renvetro.tms.document.template.partref.TemplatePartRef#setPartRId(java.lang.String)
     */
    @Override
    public void setPartRId(String partRId) {
        // Changes the hyperlink element in place, so the document refers to partRId afterwards.
        hyperlink.setId(partRId);
    }

}
