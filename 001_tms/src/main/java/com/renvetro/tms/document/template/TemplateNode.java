/*
 * Abstract base for the parsed control types of a template: each node keeps the Template it came
 * from and the raw docx element it wraps, and subclasses supply the key, type, plain text and
 * content handling. createTemplateNode is the single entry point that turns an element into the
 * matching subclass.
 */
package com.renvetro.tms.document.template;

import com.renvetro.tms.document.docx.DocxUtils;

/**
 * Base class of all template objects.
 */
public abstract class TemplateNode {

    /**
     * Owning template and raw element, both set once by the constructor and never reassigned here;
     * subclasses read and mutate the element directly.
     */
    protected Template template;
    protected Object element;

    public TemplateNode(Template template, Object element) {
        this.template = template;
        this.element = element;
    }

    public Object getElement() {
        return this.element;
    }

    public Template getTemplate() {
        return this.template;
    }

    public abstract TemplateNodeTypeEnum getType();

    public abstract String getKey();

    public abstract String getContentPlainText();

    public abstract void setContent(Object content);

    public abstract boolean isInline();

    /**
     * Picks the subclass from the kind DocxUtils reports for the element; any kind not listed
     * falls to default and the method returns null, so callers must check the result.
     */
    public static TemplateNode createTemplateNode(Template template, Object element) {
        TemplateNode node = null;
        switch (DocxUtils.getTemplateNodeType(element)) {
        case FIELD:
            node = new TemplateNodeField(template, element);
            break;
        case TEMPLATE:
            node = new TemplateNodeTemplate(template, element);
            break;
        case IF:
            node = new TemplateNodeCondition(template, element);
            break;
        case FORLOOP:
            node = new TemplateNodeLoop(template, element);
            break;
        case MSFORLOOP:
            node = new TemplateNodeMSLoop(template, element);
            break;
        default:
            break;
        }
        return node;

    }
}
