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
import org.docx4j.wml.CTSdtContentRun;
import org.docx4j.wml.P;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContentBlock;
import org.docx4j.wml.SdtRun;

/**
 * Fills a loop made of up to three template sections (first, middle and last) from a collection of
 * context XPaths, one per row. setContent first drops sections the row count does not need. Then
 * row 1 fills the first section in place, the last row fills the last section in place, and each
 * row between is a deep copy of the middle section appended to it. Every section child goes
 * through checkCondition, which swaps an IF control for its content, and then replaceFields, which
 * decodes field and loop keys and writes each value.
 */
public class TemplateNodeMSLoopBody implements ITemplateNodeMSLoopBody { 
	
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(TemplateNodeMSLoopBody.class);
	
	private Template template;
	private Object loopBody;
	private Object loopKey;
	private TemplateNodeMSLoopSection loopFirstSection = null;
	private TemplateNodeMSLoopSection loopMidSection = null;
	private TemplateNodeMSLoopSection loopLastSection = null;

	private List<TemplateNodeField> loopColumns;

	/**
	 * A null section content leaves that section null. setContent and removeSections both check
	 * for null before use.
	 */
	public TemplateNodeMSLoopBody(Template template, Object loopKey, Object loopFirstSectionContent, Object loopMidSectionContent, Object loopLastSectionContent) {
		this.template = template;
		this.loopKey = loopKey;
		if(loopFirstSectionContent != null) {
			this.loopFirstSection = new TemplateNodeMSLoopSection(loopFirstSectionContent, template);
		}
		if(loopMidSectionContent != null) {
			this.loopMidSection = new TemplateNodeMSLoopSection(loopMidSectionContent, template);
		}
		if(loopLastSectionContent != null) {
			this.loopLastSection = new TemplateNodeMSLoopSection(loopLastSectionContent, template);
		}
	}
	
	@Override
	public void setContent(Collection<String> content, ProcessInputData inputData) { 
		if(content != null){
			int c = content.size();
			// The argument 3 - c is how many sections to drop. For example, c=0 gives 3 and all
			// sections go. c=1 gives 2, dropping middle and last. c=2 gives 1, dropping only the
			// middle. c=3 or more gives zero or less, and nothing is dropped.
			int removeSects = 3;// remove three sections
			this.removeSections(removeSects -c);
			if(c == 0) {
				return;
			}
			// i starts at 1 and is passed on as sectionIndex. checkCondition turns it into a
			// zero-based index by subtracting one.
			int i = 1; // mark position of xpath which begins from 1 
			for(String contextXpath: content) {
				// Branches are tried in order: first, last, then middle. For example, with c=4,
				// row 1 fills first, rows 2 and 3 become middle copies, and row 4 fills last. With
				// no first section, row 1 matches nothing unless it is also the last row.
				if(i==1 & loopFirstSection != null){
					// set the first section
					this.setFirstDataSection(contextXpath, inputData, i);
				}else if(i==c & loopLastSection != null){
					// set the last section
					this.setLastDataSection(contextXpath, inputData, i);
				}else if(i>=2 & loopMidSection != null) {
					// Without a last section, the final row also becomes a middle copy.
					this.addMidDataSection(contextXpath, inputData, i);
				}
				i ++;
			}
		}
	}
	
	/**
	 * Edits the template's own first section in place, with no copy. Controls go through
	 * checkCondition before their fields are filled. A paragraph has each child scanned
	 * separately.
	 */
	private void setFirstDataSection(String contextXpath, ProcessInputData inputData, int sectionIndex){
			// Set all the fields value corresponding to the first data section 
			for(Object p: this.loopFirstSection.getSectionWMLContent()) {
				if(p instanceof SdtBlock || p instanceof SdtRun) {
					// p now points at the IF control's content when it had one, so fields are
					// filled inside that content.
					p = checkCondition(inputData, sectionIndex, p);
					this.replaceFields(contextXpath, inputData, sectionIndex, p);
				}else if(p instanceof P) {
					for(Object c:((P)p).getParagraphContent()) {
						this.replaceFields(contextXpath, inputData, sectionIndex, c);
					}
				}else { // a run or a wrapped control of a run-level section
					this.replaceFields(contextXpath, inputData, sectionIndex, p);
				}
				
			}
	}
	
	/**
	 * Only controls tagged IF are changed. The loop key is decoded to find the repetitive
	 * element's XPath, and the condition is evaluated with the zero-based row index (row 3 gives
	 * 2). Afterwards p becomes the condition's content. If the loop key cannot be decoded, the
	 * error is logged and p is returned unchanged.
	 */
	private Object checkCondition(ProcessInputData inputData, int sectionIndex, Object p) {
		// check condition
		boolean ifCondition = false;
		if(p instanceof SdtBlock) {
			ifCondition = ((SdtBlock)p).getSdtPr().getTag().getVal().equals("IF");
		}else {
			ifCondition = ((SdtRun)p).getSdtPr().getTag().getVal().equals("IF");
		}
		if(ifCondition) {
			TemplateNodeLoopCondition condition = new TemplateNodeLoopCondition(this.template, p);
			ForLoopBean forLoopBean = null;
			try {
				forLoopBean = TmsHelper.decodeForLoopBean(DocxSdtUtils.getSdtContentPlainText(this.loopKey, true));
			} catch (Exception e) {
				this.template.getLogger().error("Failed to decode for loop information. Exception:"+e.getMessage());
				return p;
			}
			DomainElement repDomainElement = inputData.getDomainElementFromDefinition(forLoopBean.getRepetitiveElement());
			String contextXPath = repDomainElement.getXpath();
			condition.evaluate(inputData, contextXPath, sectionIndex-1, template.getLogger());
			p = condition.getContent();
		}
		return p;
	}

	/**
	 * For each FIELD control under c, the field key and the loop key are decoded. A field whose
	 * XPath does not start with the loop's XPath is read as a plain value by its key. Otherwise a
	 * per-row instance XPath is built from the loop XPath, the row's context XPath and the index.
	 * For example, with loop /a/b, the field /a/b/c is read per row, while /a/x is read once by
	 * key. A decode failure logs and returns, so the remaining fields in c stay unfilled.
	 */
	private void replaceFields(String contextXpath, ProcessInputData inputData, int sectionIndex, Object c) {
		List<Object> fieldRuns = DocxSdtUtils.getSdtElements(c, "FIELD", true);
		for(Object fieldR: fieldRuns) {
			if(fieldR != null) {
				TemplateNodeField field = new TemplateNodeField(this.template, fieldR);
				FieldBean fieldBean = null;
				ForLoopBean forLoopBean = null;
				try {
					fieldBean = TmsHelper.decodeDomainElementFormat(field.getKey()); // DE in this for loop
				} catch (Exception e) {
					this.template.getLogger().error("Failed to decode field information. Exception: "+e.getMessage());
					return;
				}
				try {
					forLoopBean = TmsHelper.decodeForLoopBean(DocxSdtUtils.getSdtContentPlainText(this.loopKey, true)); // for loop
				} catch (Exception e) {
					this.template.getLogger().error("Failed to decode for loop information. Exception:"+e.getMessage());
					return;
				}
				DomainElement repDomainElement = inputData.getDomainElementFromDefinition(forLoopBean.getRepetitiveElement());
				String contextBdlXpath = repDomainElement.getXpath();// xpath of the repetitive section
				String fieldValue = "";
				if(!(fieldBean.getXpath().startsWith(contextBdlXpath))) { // get parent field value
					fieldValue = inputData.getFieldValue(field.getKey(), template.getLogger());
				}else {
					String fieldInstanceXpath = ProcessInputData.createFieldInstanceXpath(contextBdlXpath, contextXpath, fieldBean.getXpath(), sectionIndex, this.template.getLogger());
					fieldValue = inputData.getFieldValue(fieldBean, fieldInstanceXpath, this.template.getLogger());
				}
				field.setContent(fieldValue);
			}
		}		
	}

	/**
	 * Iterates the section's stored child list, not the live control content, so appended copies
	 * are not visited again. Each child is deep-copied, filled and appended to the middle control.
	 * At sectionIndex 2, the first middle row, the original template child is removed before its
	 * copy is added. Later rows only append. For example, with c=4, the originals are gone after
	 * row 2 and the control holds the copies for rows 2 and 3.
	 */
	private void addMidDataSection(String contextXpath, ProcessInputData inputData, int sectionIndex) {
				List<Object> content = new ArrayList<Object>();
				content.addAll(this.loopMidSection.getSectionWMLContent());
				for(Object p: content) {
					Object newP = XmlUtils.deepCopy(p);
					if(newP instanceof SdtBlock || newP instanceof SdtRun) {
						newP = checkCondition(inputData, sectionIndex, newP);
						this.replaceFields(contextXpath, inputData, sectionIndex, newP);
					}else if(newP instanceof P) {
						for(Object c:((P)newP).getParagraphContent()) {
							this.replaceFields(contextXpath, inputData, sectionIndex, c);
						}
					}else { // a run or a wrapped control of a run-level section
						this.replaceFields(contextXpath, inputData, sectionIndex, newP);
					}
					// add the new P
					Object sectionContent = this.loopMidSection.getSectionContent();
					if(sectionContent instanceof SdtRun) {
						if(sectionIndex==2) {
							((SdtRun)sectionContent).getSdtContent().getContent().remove(p);
						}
						((SdtRun)sectionContent).getSdtContent().getContent().add(newP);
					}else if(sectionContent instanceof SdtBlock) {
						if(sectionIndex==2) {
							((SdtBlock)sectionContent).getSdtContent().getContent().remove(p);
						}
						((SdtBlock)sectionContent).getSdtContent().getContent().add(newP);
					}
		}
	}

	/**
	 * Same handling as the first section, applied in place to the last section's children.
	 */
	private void setLastDataSection(String contextXpath, ProcessInputData inputData, int sectionIndex) {
		for(Object p: this.loopLastSection.getSectionWMLContent()) {
			if(p instanceof SdtBlock || p instanceof SdtRun) {
				p = checkCondition(inputData, sectionIndex, p);
				this.replaceFields(contextXpath, inputData, sectionIndex, p);
			}else if(p instanceof P) {
				for(Object c:((P)p).getParagraphContent()) { // Text instead of SdtElement
					this.replaceFields(contextXpath, inputData, sectionIndex, c);
				}
			}else { // a run or a wrapped control of a run-level section
				this.replaceFields(contextXpath, inputData, sectionIndex, p);
			}
		}
	}

	/**
	 * Drops sections in the order middle, last, first. A value of zero or less drops nothing, and
	 * a section the loop lacks is skipped.
	 */
	private void removeSections(int sects) { // remove redundant sections, maximally three sections
		if(sects <=0) {
			return;
		}
		if(this.loopMidSection != null) {
			this.removeSection(this.loopMidSection.getSectionContent());
		}
		if(sects>=2 && this.loopLastSection != null) {
			this.removeSection(this.loopLastSection.getSectionContent());
		}
		if(sects==3 && this.loopFirstSection != null) {
			this.removeSection(this.loopFirstSection.getSectionContent());
		}
	}
	
	/**
	 * Detaches the control only when its parent is a run-level or block-level content container.
	 * Any other parent leaves the section where it is.
	 */
	private void removeSection(Object section) {
		Object parent = null;
		if(section instanceof SdtRun) {
			parent = ((SdtRun)section).getParent();
		}
		if(section instanceof SdtBlock) {
			parent = ((SdtBlock)section).getParent();
		}
		if(parent instanceof CTSdtContentRun) {
			((CTSdtContentRun)parent).getParagraphContent().remove(section);
		}
		if(parent instanceof SdtContentBlock) {
			((SdtContentBlock)parent).getEGContentBlockContent().remove(section);
		}
	}

	@Override
	public String getLoopBodyType() {
		// This body reports no type and returns null.
		return null;
	}
}
