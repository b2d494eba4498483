package com.renvetro.tms.document.template;

import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.document.processor.TemplateLogger;

import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.wml.CTSdtContentCell;
import org.docx4j.wml.CTSdtContentRun;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.RPr;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContentBlock;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Tc;
import org.docx4j.wml.Text;

/**
 * TemplateNodeConditionUnit is for a condition unit. It has the condition key,
 * condition content. Also, provide methods to evaluate the condition with input
 * data.
 * 
 */
public class TemplateNodeConditionUnit {
	/**
	 * The condition control itself; show() and remove() work on it after construction has
	 * rewritten its children.
	 */
	private Object element;
	private Object conditionEncode;
	private Object conditionContent;

	private String encodedCondition;

	public TemplateNodeConditionUnit(Object element) {
		this.element = element;
		extractInfo();
	}

	public Object getElement() {
		return this.element;
	}

	/**
	 * ENCODE, CONTENT and CRITERIA must each be present; get(0) throws IndexOutOfBoundsException
	 * when one is missing, and only the first of each is used.
	 */
	private void extractInfo() {
		Object subElement = DocxSdtUtils.getSdtContent(element);
		conditionEncode = DocxSdtUtils.getSdtElements(subElement, "ENCODE", true).get(0);
		conditionContent = DocxSdtUtils.getSdtElements(subElement, "CONTENT", true).get(0);
		Object conditionCriteria = DocxSdtUtils.getSdtElements(subElement, "CRITERIA", true).get(0);
		DocxUtils.hideContentControl(element);
		DocxUtils.hideContentControl(conditionContent);
		DocxUtils.showContent(conditionCriteria, false, true);
		// Both removals use index 0 because the list shifts left after the first one, so they drop
		// the first two children in turn: of the first paragraph for a block, of the first
		// paragraph of the first cell for a cell. The run case also drops a run at index 1 when
		// there is one.
		if (subElement instanceof SdtContentBlock) {
			((P)((SdtContentBlock)subElement).getEGContentBlockContent().get(0)).getParagraphContent().remove(0);
			((P)((SdtContentBlock)subElement).getEGContentBlockContent().get(0)).getParagraphContent().remove(0);
			DocxUtils.showContent((P) ((SdtContentBlock)subElement).getEGContentBlockContent().get(0), false, true);
		} else if (subElement instanceof CTSdtContentRun) {
			// Remove the "ENCODE" element
			((CTSdtContentRun)subElement).getParagraphContent().remove(0);
			// Remove the "CRITERIA" element
			((CTSdtContentRun)subElement).getParagraphContent().remove(0);
			// Remove the R element in the "CONTENT"
			if(((CTSdtContentRun)subElement).getParagraphContent().size() > 1 && ((CTSdtContentRun)subElement).getParagraphContent().get(1) instanceof R)
				((CTSdtContentRun) subElement).getParagraphContent().remove(1);
		} else if (subElement instanceof CTSdtContentCell) {
			P p = (P)((Tc)((JAXBElement<?>)((CTSdtContentCell)subElement).getEGContentCellContent().get(0)).getValue()).getContent().get(0);
			p.getParagraphContent().remove(0);
			p.getParagraphContent().remove(0);
			DocxUtils.showContent(p, false, true);
		} else { // Can't be here.
			System.out.println("!!!!!!!!!!!!!! instance of " + subElement.getClass().getName());
		}

		// An empty CONTENT gets a run holding an empty text, inside a new paragraph for a block,
		// so later filling has a text node to write into.
		if (conditionContent instanceof SdtBlock && ((SdtBlock)conditionContent).getSdtContent().getContent().isEmpty()) { // Add an empty P. therefore, we can fill the replace text later.
			P p = new P();
			p.setParent(((SdtBlock)conditionContent).getSdtContent());

			R r = new R();
			p.getParagraphContent().add(r);
			r.setParent(p);

			Text t = new Text();
			r.getRunContent().add(t);
			t.setParent(r);
			t.setValue("");
			((SdtBlock)conditionContent).getSdtContent().getContent().add(p);
		} else if (conditionContent instanceof SdtRun && ((SdtRun)conditionContent).getSdtContent().getContent().isEmpty()) {
			R r = new R();
			r.setParent(((SdtRun)conditionContent).getSdtContent());
			((SdtRun)conditionContent).getSdtContent().getContent().add(r);

			Text t = new Text();
			r.getRunContent().add(t);
			t.setParent(r);
		}

		// conditionEncode still refers to the ENCODE control after it is taken out of the list, so
		// its text can serve as the key.
		this.encodedCondition = DocxUtils.getContentPlainText(conditionEncode, true);
	}

	public Object getContent() {
		return this.conditionContent;
	}
	
	public boolean evaluate(ProcessInputData inputData, TemplateLogger logger) {
		return inputData.isSatisfiedCondition(this.encodedCondition, logger);
	}

	// In the case of default content for elements
	@SuppressWarnings("unchecked")
	public void show() {
		// The element goes to showContent only when all content is blank; otherwise it is left
		// untouched. One paragraph holding a single run of "  " hides it; a paragraph with two
		// runs keeps it.
		if (conditionContent instanceof SdtBlock) {
			List<Object> list = ((SdtBlock)conditionContent).getSdtContent().getContent();
			boolean mustHide = true;
			for (Object obj : list) {
				if (obj instanceof JAXBElement) {
					obj = ((JAXBElement<Object>) obj).getValue();
				}
				// Null paragraph content is skipped and empty content gets a filler run; neither
				// clears mustHide. A single run clears it only for non-blank text or a drawing.
				if (obj instanceof P) {
					P p = (P)obj;
					if (p.getParagraphContent() == null) {
						continue;
					} else if (p.getParagraphContent().isEmpty()) {
						// Make sure the paragraph is not empty by adding an empty run.
						R run = new R();
						run.setRPr(new RPr());
						run.getRunContent().add(new Text());
						p.getParagraphContent().add(run);
					} else if (p.getParagraphContent().size() == 1 && p.getParagraphContent().get(0) instanceof R) {
						R run = (R)p.getParagraphContent().get(0);
						if (run.getRunContent().size() == 1 && run.getRunContent().get(0) instanceof Text) {
							Text text = (Text)run.getRunContent().get(0);
							if (text.getValue() != null && !"".equals(text.getValue().trim())) {
								mustHide =false;
							}
						} else if (run.getRunContent().size() == 1 && run.getRunContent().get(0) instanceof JAXBElement<?>) {
							if (((JAXBElement<Object>) run.getRunContent().get(0)).getValue() instanceof Text) {
								Text text = (Text)((JAXBElement<Object>) run.getRunContent().get(0)).getValue();
								if (text.getValue() != null && !"".equals(text.getValue().trim())) {
									mustHide =false;
								}
							}
							
							if (((JAXBElement<Object>) run.getRunContent().get(0)).getValue() instanceof Drawing) {
								mustHide =false;
							}
						} else if (run.getRunContent().size() == 1 && run.getRunContent().get(0) instanceof Drawing) {
							mustHide =false;
						}
					} else {
						mustHide =false;
					}
				} else {
					mustHide =false;
				}				
			}
			if (mustHide) {
				DocxUtils.showContent(element, !mustHide, mustHide);
			}
		} else if (conditionContent instanceof SdtRun) {
			// Here any non-run item, or a run without exactly one item, keeps the element; a
			// single wrapped item counts only when it is non-blank text.
			List<Object> list = ((SdtRun)conditionContent).getSdtContent().getContent();
			boolean mustHide = true;
			for (Object obj : list) {
				if (obj instanceof JAXBElement) {
					obj = ((JAXBElement<Object>) obj).getValue();
				}
				if (obj instanceof R) {
					R run = (R)obj;
					if (run.getRunContent().size() == 1 && run.getRunContent().get(0) instanceof Text) {
						Text text = (Text)run.getRunContent().get(0);
						if (text.getValue() != null && !"".equals(text.getValue().trim())) {
							mustHide =false;
						}
					} else if (run.getRunContent().size() == 1 && run.getRunContent().get(0) instanceof JAXBElement<?>) {
						
						if (((JAXBElement<Object>) run.getRunContent().get(0)).getValue() instanceof Text) {
							Text text = (Text)((JAXBElement<Object>) run.getRunContent().get(0)).getValue();
							if (text.getValue() != null && !"".equals(text.getValue().trim())) {
								mustHide =false;
							}
						}
					} else {
						mustHide =false;
					}
				} else {
					mustHide =false;
				}			}
			if (mustHide) {
				DocxUtils.showContent(element, !mustHide, mustHide);
			}
		}
	}

	public String getKey() {
		return encodedCondition;
	}

	/**
	 * For a block, ENCODE, a run control, is taken from the unit's first paragraph, which lists it
	 * through its JAXBElement wrapper when it has one, and CONTENT from the element; for a run,
	 * only CONTENT is removed.
	 */
	public void remove() {
		if (element instanceof SdtBlock) {
			Object encode = ((SdtRun)conditionEncode).getParent() instanceof JAXBElement<?> ? ((SdtRun)conditionEncode).getParent() : conditionEncode;
			((P)((SdtBlock)element).getSdtContent().getContent().get(0)).getParagraphContent().remove(encode);
			((SdtBlock)element).getSdtContent().getContent().remove(conditionContent);
		} else if (element instanceof SdtRun) {
			// Remove the conditionContent element
			((SdtRun)element).getSdtContent().getContent().remove(conditionContent);
		}
	}
}
