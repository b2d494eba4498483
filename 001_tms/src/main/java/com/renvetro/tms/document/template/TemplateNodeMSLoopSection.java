/*
 * Holds one loop section: the section's control, a TemplateNodeField for each FIELD found in it,
 * and a list of the control's direct children taken at construction. That list is separate from
 * the control's content, so later adds and removes on the control leave it unchanged.
 * TemplateNodeMSLoopBody relies on this to keep copying the original children. Each setter
 * replaces one value without rebuilding the others.
 */
package com.renvetro.tms.document.template;

import com.renvetro.tms.document.docx.DocxSdtUtils;

import java.util.ArrayList;
import java.util.List;

import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtRun;

public  class TemplateNodeMSLoopSection {

	public void setSectionContent(Object sectionContent) {
		this.sectionContent = sectionContent;
	}

	private List<TemplateNodeField> sectionFields = new ArrayList<TemplateNodeField>();
	@SuppressWarnings("rawtypes")
	private List<Object> sectionWMLContent = new ArrayList();// section contains SdtElement, Text
	private Object sectionContent;

	public TemplateNodeMSLoopSection(Object sectionContent, Template template) {
		this.sectionContent = sectionContent;
		List<Object> sectionFieldRuns = DocxSdtUtils.getSdtElements(sectionContent, "FIELD", true);
		for (Object field : sectionFieldRuns) {
			sectionFields.add(new TemplateNodeField(template, field));
		}
		// Only SdtRun and SdtBlock contribute children. Any other content type leaves the list
		// empty, while its FIELD wrappers are still built.
		if(sectionContent instanceof SdtRun) {
			for(Object c:((SdtRun)sectionContent).getSdtContent().getContent()) { 
				sectionWMLContent.add(c);
			}
		}
		if(sectionContent instanceof SdtBlock) {
			for(Object c:((SdtBlock)sectionContent).getSdtContent().getContent()) {
				sectionWMLContent.add(c);
			}
		}
		
	}

	public Object getSectionContent() {
		return sectionContent;
	}
	
	public List<Object> getSectionWMLContent() {
		return sectionWMLContent;
	}

	public void setSectionWMLContent(List<Object> sectionWMLContent) {
		this.sectionWMLContent = sectionWMLContent;
	}

	public void setSectionFields(List<TemplateNodeField> sectionFields) {
		this.sectionFields = sectionFields;
	}
	
	public List<TemplateNodeField> getSectionFields() {
		return sectionFields;
	}

}
