/*
 * Wraps the DEFAULT child of an IF control: the constructor finds its CONTENT control, hides both
 * the DEFAULT and CONTENT controls, strips leading children from the DEFAULT's content and fills
 * an empty CONTENT with a blank run so it is never structurally empty. TemplateNodeCondition then
 * calls show when no unit passed, which looks only at whether the content is blank, or detaches
 * the whole element when a unit did pass.
 */
package com.renvetro.tms.document.template;

import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.docx.DocxUtils;

import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.wml.CTSdtContentCell;
import org.docx4j.wml.CTSdtContentRow;
import org.docx4j.wml.CTSdtContentRun;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.RPr;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContentBlock;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Text;

/**
 * Represents a Default node in If template node
 * <p>
 * Elements may be wrapped in a JAXBElement.
 */
public class TemplateNodeConditionDefault {

    /**
     * The DEFAULT control as found in the IF control's content, already unwrapped from any
     * JAXBElement.
     */
    private Object element;
    /**
     * The first CONTENT control found inside the DEFAULT; returned by getContent as the IF node's
     * result.
     */
    private Object conditionContent;

    public TemplateNodeConditionDefault(Object element) {
        this.element = element;
        this.extractInfo();
    }

    public Object getElement() {
        return this.element;
    }

    /**
     * Order matters: CONTENT is located before the leading children are removed, and the blank
     * filler is added only after both controls have been hidden.
     */
    private void extractInfo() {
        Object subElement = DocxSdtUtils.getSdtContent(this.element);
        // get(0) requires at least one CONTENT control inside the DEFAULT, otherwise it throws.
        conditionContent = DocxSdtUtils.getSdtElements(subElement, "CONTENT", true).get(0);
        // Hides both the DEFAULT wrapper and its CONTENT control, whatever their shape.
        DocxUtils.hideContentControl(element);
        DocxUtils.hideContentControl(conditionContent);

        // Remove Tag
        if (subElement instanceof SdtContentBlock) {
            ((SdtBlock) ((SdtContentBlock) subElement).getParent()).getSdtContent()
                    .getContent()
                    .remove(0);
        } else if (subElement instanceof CTSdtContentRun) {
            ((CTSdtContentRun) subElement).getParagraphContent().remove(0);
            ((CTSdtContentRun) subElement).getParagraphContent().remove(0);
            // After two children are removed from an inline DEFAULT, a third is also dropped if it
            // is a plain run, looking through a JAXBElement wrapper; the list must still have a
            // child here or get(0) throws.
            Object item = ((CTSdtContentRun) subElement).getParagraphContent().get(0);
            if (item instanceof JAXBElement) {
                item = ((JAXBElement<?>) item).getValue();
            }
            if (item instanceof R) {
                ((CTSdtContentRun) subElement).getParagraphContent().remove(0);
            }
        } else if (subElement instanceof CTSdtContentCell) {
            ((CTSdtContentCell) subElement).getEGContentCellContent().remove(0);
            ((CTSdtContentCell) subElement).getEGContentCellContent().remove(0);
        } else if (subElement instanceof CTSdtContentRow) {
            ((CTSdtContentRow) subElement).getEGContentRowContent().remove(0);
            ((CTSdtContentRow) subElement).getEGContentRowContent().remove(0);
        }

        // An empty block CONTENT gets one paragraph with one run holding an empty Text, with
        // parent links set on the paragraph, run and text.
        if (conditionContent instanceof SdtBlock) {
            if (((SdtBlock) conditionContent).getSdtContent()
                    .getContent()
                    .isEmpty()) {
                P p = new P();
                p.setParent(((SdtBlock) conditionContent).getSdtContent());
                R r = new R();
                p.getParagraphContent().add(r);
                r.setParent(p);
                Text t = new Text();
                r.getRunContent().add(t);
                t.setParent(r);
                t.setValue("");
                ((SdtBlock) conditionContent).getSdtContent().getContent().add(p);
            }
        } else if (conditionContent instanceof SdtRun) {
            // An empty inline CONTENT gets one run with a Text whose value is never set.
            if (((SdtRun) conditionContent).getSdtContent()
                    .getContent()
                    .isEmpty()) {
                R r = new R();
                r.setParent(((SdtRun) conditionContent).getSdtContent());
                ((SdtRun) conditionContent).getSdtContent()
                        .getContent()
                        .add(r);
                Text t = new Text();
                r.getRunContent().add(t);
                t.setParent(r);
            }
        }

    }

    public Object getContent() {
        return this.conditionContent;
    }

    /**
     * Decides whether the default content counts as blank and, only in that case, calls
     * DocxUtils.showContent with false and true; non-blank content is left as it is. An empty
     * child list keeps mustHide true.
     */
    public void show() {
        if (this.conditionContent instanceof SdtBlock) {
            List<Object> list = ((SdtBlock) this.conditionContent).getSdtContent().getContent();
            // Starts true and is cleared by the first child that holds visible content; it is
            // never set back to true.
            boolean mustHide = true;
            for (Object obj : list) {
                if (obj instanceof JAXBElement<?>) {
                    obj = ((JAXBElement<?>) obj).getValue();
                }
                if (obj instanceof P) {
                    P p = (P) obj;
                    // A paragraph with a null content list is skipped and so does not clear
                    // mustHide.
                    if (p.getParagraphContent() == null) {
                        continue;
                    }
                    // An empty paragraph gets an empty run added but still counts as blank, so
                    // mustHide stays true.
                    if (p.getParagraphContent().isEmpty()) {
                        R run = new R();
                        run.setRPr(new RPr());
                        Text text = new Text();
                        text.setValue("");
                        run.getRunContent().add(text);
                        p.getParagraphContent().add(run);
                    } else if (p.getParagraphContent().size() == 1
                            && p.getParagraphContent().get(0) instanceof R) {
                        // A single-run paragraph counts as content when its only item is non-blank
                        // text or a drawing, bare or wrapped. Example: text "  " trims to "" and
                        // leaves mustHide true, while "No" clears it.
                        R run = (R) p.getParagraphContent().get(0);
                        if (run.getRunContent().size() == 1
                                && run.getRunContent().get(0) instanceof Text) {
                            Text text = (Text) run.getRunContent().get(0);
                            if (text.getValue() != null && !"".equals(text.getValue().trim())) {
                                mustHide = false;
                            }
                        } else if (run.getRunContent().size() == 1
                                && run.getRunContent().get(0) instanceof JAXBElement<?>) {
                            if (((JAXBElement<?>) run.getRunContent().get(0)).getValue() instanceof Text) {
                                Text text = (Text) ((JAXBElement<?>) run.getRunContent().get(0)).getValue();
                                if (text.getValue() != null && !"".equals(text.getValue().trim())) {
                                    mustHide = false;
                                }
                            }
                            if (((JAXBElement<?>) run.getRunContent().get(0)).getValue() instanceof Drawing) {
                                mustHide = false;
                            }
                        } else if (run.getRunContent().size() == 1
                                && run.getRunContent().get(0) instanceof Drawing) {
                            mustHide = false;
                        }

                    } else {
                        mustHide = false;
                    }
                } else {
                    // Any child that is not a paragraph, such as a table, counts as content.
                    mustHide = false;
                }
            }
            if (mustHide) {
                DocxUtils.showContent(element, !mustHide, mustHide);
            }

        } else if (this.conditionContent instanceof SdtRun) {
            // Inline variant of the same check, looking at runs instead of paragraphs.
            List<Object> list = ((SdtRun) this.conditionContent).getSdtContent().getContent();
            boolean mustHide = true;
            for (Object obj : list) {
                if (obj instanceof JAXBElement<?>) {
                    obj = ((JAXBElement<?>) obj).getValue();
                }
                // A run counts as blank only if its single item is text whose trimmed value is
                // empty; any other shape of run, or any non-run child, clears mustHide.
                if (obj instanceof R) {
                    R r = (R) obj;
                    if (r.getRunContent().size() == 1
                            && r.getRunContent().get(0) instanceof Text) {
                        Text text = (Text) r.getRunContent().get(0);
                        if (text.getValue() != null && !"".equals(text.getValue().trim())) {
                            mustHide = false;
                        }
                    } else if (r.getRunContent().size() == 1
                            && r.getRunContent().get(0) instanceof JAXBElement<?>) {
                        if (((JAXBElement<?>) r.getRunContent().get(0)).getValue() instanceof Text) {
                            Text text = (Text) ((JAXBElement<?>) r.getRunContent().get(0)).getValue();
                            if (text.getValue() != null && !"".equals(text.getValue().trim())) {
                                mustHide = false;
                            }
                        }
                    } else {
                        mustHide = false;
                    }
                } else {
                    mustHide = false;
                }
            }
            if (mustHide) {
                DocxUtils.showContent(element, !mustHide, mustHide);
            }
        }
    }

    /**
     * Removes the CONTENT control from the DEFAULT's own content list; List.remove(Object) leaves
     * the list unchanged if that exact object is not a direct child.
     */
    public void remove() {

        if (element instanceof SdtBlock) {
            ((SdtBlock) this.element).getSdtContent()
                    .getContent()
                    .remove(this.conditionContent);
        } else if (element instanceof SdtRun) {
            ((SdtRun) this.element).getSdtContent()
                    .getContent()
                    .remove(this.conditionContent);
        }
    }
}
