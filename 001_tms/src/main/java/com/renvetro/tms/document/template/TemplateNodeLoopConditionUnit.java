/*
 * Wraps a conditional content control found inside a loop section. The constructor runs
 * extractInfo, so every field is set before any other call. That step finds the ENCODE, CONTENT
 * and CRITERIA children and hides the wrapper and CONTENT. It strips two leading children from the
 * inner content and makes sure CONTENT holds at least one run with a Text. The ENCODE text is read
 * once and serves both as the key and as the condition passed to the input data by evaluate. show
 * hides the outer element when CONTENT holds only blank text, and remove detaches parts of the
 * element.
 */
package com.renvetro.tms.document.template;

import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.document.processor.TemplateLogger;

import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.wml.CTSdtContentRun;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.RPr;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContentBlock;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Text;

public class TemplateNodeLoopConditionUnit {

	/**
	 * Outer control, an SdtBlock or SdtRun; show, remove and the tag stripping branch on its type
	 * or its content's type.
	 */
	private Object element;
	
	private Object conditionEncode; // hidden, used to save encoded condition
	private Object conditionContent; // content
	/**
	 * Plain text of ENCODE, read at the end of extractInfo; getKey and evaluate both return or
	 * pass this same string.
	 */
	private String encodedCondition; 
	
	
	public TemplateNodeLoopConditionUnit(Object element) {
		this.element = element;
		this.extractInfo();
	}
	
	public Object getElement() {
		return this.element;
	}
	
	@SuppressWarnings("rawtypes")
	private void extractInfo() {
		// Each of the three lookups takes get(0). An element lacking ENCODE, CONTENT or CRITERIA
		// therefore fails here with IndexOutOfBoundsException, and no unit is built.
		Object subElement = DocxSdtUtils.getSdtContent(this.element);
		
		this.conditionEncode = DocxSdtUtils.getSdtElements(subElement, "ENCODE", true).get(0);
		this.conditionContent = DocxSdtUtils.getSdtElements(subElement, "CONTENT", true).get(0);

		Object conditionCriteria = DocxSdtUtils.getSdtElements(subElement, "CRITERIA", true).get(0);
		DocxUtils.hideContentControl(this.element);
		DocxUtils.hideContentControl(this.conditionContent);
		DocxUtils.showContent(conditionCriteria, false, true);
		// For block content, the first child is cast to a paragraph. Its first two children (the
		// code and criteria tags) are dropped, and the rest of that paragraph is then passed to
		// showContent.
		if(subElement instanceof SdtContentBlock) {
			((P)((SdtContentBlock)subElement).getEGContentBlockContent().get(0)).getParagraphContent().remove(0); // code tag
			((P)((SdtContentBlock)subElement).getEGContentBlockContent().get(0)).getParagraphContent().remove(0); // criteria tag 
			DocxUtils.showContent((P)((SdtContentBlock)subElement).getEGContentBlockContent().get(0), false, true);
		}else if (subElement instanceof CTSdtContentRun) {
			((CTSdtContentRun)subElement).getParagraphContent().remove(0); // code tag
			((CTSdtContentRun)subElement).getParagraphContent().remove(0); // criteria tag
			// After the two removals, index 1 points at the original fourth child, when there is
			// one. For example, [a, b, c, d] becomes [c, d], and index 1 is d.
			if(((CTSdtContentRun)subElement).getParagraphContent().size() > 1 && ((CTSdtContentRun)subElement).getParagraphContent().get(1) instanceof R) {
				((CTSdtContentRun)subElement).getParagraphContent().remove(1); // criteria tag
			}
		}else {
			// Any other content type is only reported on standard output, and no tags are removed.
			System.out.println("!!!!!!!!!!!!!! instance of " + subElement.getClass().getName());;
		}
				
		// An empty CONTENT gets a placeholder, so later writes and the blank check in show have a
		// node to work on. For a block this is a paragraph holding a run holding an empty Text.
		// Parent links are set on each level.
		if(this.conditionContent instanceof SdtBlock) {
			if(((SdtBlock)this.conditionContent).getSdtContent().getContent().isEmpty()) { // empty content
				P p = new P();
				p.setParent(((SdtBlock)this.conditionContent).getSdtContent());
				R r = new R();
				p.getParagraphContent().add(r);
				r.setParent(p);
				Text t = new Text();
				r.getRunContent().add(t);
				t.setParent(r);
				t.setValue("");
				((SdtBlock)this.conditionContent).getSdtContent().getContent().add(p);
			}
		}else if(this.conditionContent instanceof SdtRun) {
			// Inline CONTENT takes runs directly, so only a run with a Text is added, with its
			// parent set to the run-level content.
			if(((SdtRun)this.conditionContent).getSdtContent().getContent().isEmpty()) { // empty content
				R r = new R();
				r.setParent(((SdtRun)this.conditionContent).getSdtContent());
				((SdtRun)this.conditionContent).getSdtContent().getContent().add(r);
				Text t = new Text();
				r.getRunContent().add(t);
				t.setParent(r);
			}
		}
		
		
		// Read last, after the tags are removed and CONTENT is filled.
		this.encodedCondition = DocxUtils.getContentPlainText(this.conditionEncode, true);
	}
	
	public Object getContent() {
		return this.conditionContent;
	}
	
	/**
	 * No document change happens here. The result is whatever the input data decides for this
	 * encoded condition, the given context XPath and index.
	 */
	public boolean evaluate(ProcessInputData inputData, String contextXPath, int index, TemplateLogger logger) {
		return inputData.isSatisfiedRepetitiveCondition(this.encodedCondition, contextXPath, index, logger);
	}
	
	/**
	 * mustHide starts true, and any child that is not blank text sets it false. The element is
	 * passed to showContent only when every child is blank. For example, one paragraph whose
	 * single run holds the text "  " keeps mustHide true, so showContent(element, false, true) is
	 * called. A paragraph with two runs sets it false, and nothing is changed.
	 */
	@SuppressWarnings("unused")
	public void show() {
		boolean mustHide = true;
		if (this.conditionContent instanceof SdtBlock) {
			List<Object> list = ((SdtBlock)this.conditionContent).getSdtContent().getContent();
			for(Object obj : list) {
				// Unwraps JAXBElement so a wrapped paragraph is checked like a plain one.
				if (obj instanceof JAXBElement) {
					obj = ((JAXBElement<?>) obj).getValue();
				}

				if (obj instanceof P) { // Paragraph
					P p = (P) obj;

					// A paragraph with null content is skipped and does not change mustHide. An
					// empty paragraph gets a run with RPr and an empty Text and still counts as
					// blank.
					if (p.getParagraphContent() == null)
						continue; // do not use break;
					else if (p.getParagraphContent().isEmpty()) {
						R run = new R();
						run.setRPr(new RPr());
						run.getRunContent().add(new Text());
						p.getParagraphContent().add(run);
						continue;// do not use break;
					} else if (p.getParagraphContent().size() == 1 && p.getParagraphContent().get(0) instanceof R) { // contains
																														// only
																														// one
																														// Run
						R run = (R) p.getParagraphContent().get(0);
						// A single Text that is null or only whitespace keeps the control hidden.
						// Any visible character makes it non-blank.
						if (run.getRunContent().size() == 1 && run.getRunContent().get(0) instanceof Text) { // contains only
																												// one
																												// Text
							Text text = (Text) run.getRunContent().get(0);
							if (text.getValue() == null || "".equals(text.getValue().trim())) {
							} else {
								mustHide = false;
							}
						} else if (run.getRunContent().size() == 1 && run.getRunContent().get(0) instanceof JAXBElement<?>) { // contains
																															// only
																															// one
																															// JAXBElement
							if (((JAXBElement<?>) run.getRunContent().get(0)).getValue() instanceof Text) { // contains
																											// only
																											// one
																											// JAXBElement<Text>
								Text text = (Text) ((JAXBElement<?>) run.getRunContent().get(0)).getValue();
								if (text.getValue() == null || "".equals(text.getValue().trim())) {
								} else {
									mustHide = false;
								}
							}
						} else {
							mustHide = false;
						}
					} else {
						mustHide = false;
					}
				} else {
					mustHide = false;
				}
			}
			
			if (mustHide) {
				DocxUtils.showContent(this.element, !mustHide, mustHide);
			}
		}else if (this.conditionContent instanceof SdtRun) {
			// The inline case applies the same blank rule to runs directly. No placeholder run is
			// added here.
			List<Object> list = ((SdtRun)this.conditionContent).getSdtContent().getContent();
			for (Object obj : list) {
				if (obj instanceof JAXBElement<?>) {
					obj = ((JAXBElement<?>) obj).getValue();
				}

				if (obj instanceof R) {
					R r = (R) obj;
					if (r.getRunContent().size() == 1 && r.getRunContent().get(0) instanceof Text) { // contains only one
																														// Text
						Text text = (Text) r.getRunContent().get(0);
						if (text.getValue() == null || "".equals(text.getValue().trim())) {
						} else {
							mustHide = false;
						}
					} else if (r.getRunContent().size() == 1 && r.getRunContent().get(0) instanceof JAXBElement<?>) { // contains
																														// only
																														// one
																														// JAXBElement
						if (((JAXBElement<?>) r.getRunContent().get(0)).getValue() instanceof Text) { // contains
																										// only
																										// one
																										// JAXBElement<Text>
							Text text = (Text) ((JAXBElement<?>) r.getRunContent().get(0)).getValue();
							if (text.getValue() == null || "".equals(text.getValue().trim())) {
							} else {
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
				DocxUtils.showContent(this.element, !mustHide, mustHide);
			}
		}
	}
	
	public String getKey() {
		return this.encodedCondition;
	}
	
	// remove self from body
	public void remove() {
		// A block wrapper takes ENCODE, a run control, out of its first paragraph, which lists it
		// through its JAXBElement wrapper when it has one. An inline wrapper only drops CONTENT.
		// CONTENT must be a direct child, or nothing is removed.
		if(this.element instanceof SdtBlock) {			
			Object encode = ((SdtRun)this.conditionEncode).getParent() instanceof JAXBElement ? ((SdtRun)this.conditionEncode).getParent() : this.conditionEncode;
			((P)((SdtBlock)this.element).getSdtContent().getContent().get(0)).getParagraphContent().remove(encode);
			((SdtBlock)this.element).getSdtContent().getContent().remove(this.conditionContent);
		}else if(this.element instanceof SdtRun) {
			((SdtRun)this.element).getSdtContent().getContent().remove(this.conditionContent);
		}
	}
	
}
