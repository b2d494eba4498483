package com.renvetro.tms.document.template;

import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.processor.ProcessInputData;

import java.util.Collection;
import java.util.List;

public class TemplateNodeMSLoop extends TemplateNode {

	private Object loopKey;
	private Object loopCriteria;
	private ITemplateNodeMSLoopBody loopBody;

	public TemplateNodeMSLoop(Template template, Object element) {
		super(template, element);
		this.extractInfo();
	}

	private void extractInfo() {
		// ENCODE and CRITERIA are required, because an empty lookup makes get(0) throw and the
		// constructor fails.
		this.loopKey = DocxSdtUtils.getSdtElements(this.element, "ENCODE", true).get(0);
		this.loopCriteria = DocxSdtUtils.getSdtElements(this.element, "CRITERIA", true).get(0);
		Object loopSingleSectionContent =  null;
		List<Object> singleSects = DocxSdtUtils.getSdtElements(this.element, "SINGLESEC", true);
		// When a SINGLESEC child exists, it wins, and FIRSTSEC, MIDSEC and LASTSEC are never
		// looked up.
		if(singleSects.size()>0) {
			loopSingleSectionContent = singleSects.get(0);
		}
		if(loopSingleSectionContent != null) {
			this.loopBody = new TemplateNodeSSLoopBody(this.template, this.loopKey, loopSingleSectionContent);
		}else {
			Object loopFirstSectionContent =  null;
			Object loopMidSectionContent =  null;
			Object loopLastSectionContent =  null;
			// Each multi-section part is optional. A missing one reaches TemplateNodeMSLoopBody as
			// null, and no section object is built for it.
			List<Object> firstSects = DocxSdtUtils.getSdtElements(this.element, "FIRSTSEC", true);
			List<Object> midSects = DocxSdtUtils.getSdtElements(this.element, "MIDSEC", true);
			List<Object> lastSects = DocxSdtUtils.getSdtElements(this.element, "LASTSEC", true);
			if(firstSects.size()>0) {
				loopFirstSectionContent = firstSects.get(0);
			}
			if(midSects.size()>0) {
				loopMidSectionContent = midSects.get(0);
			}
			if(lastSects.size()>0) {
				loopLastSectionContent = lastSects.get(0);
			}
			
			this.loopBody = new TemplateNodeMSLoopBody(this.template, this.loopKey, loopFirstSectionContent, loopMidSectionContent, loopLastSectionContent);
		}
	}

	@Override
	public TemplateNodeTypeEnum getType() {
		return TemplateNodeTypeEnum.MSFORLOOP;
	}

	@Override
	public String getKey() {
		// Recomputed on every call from the ENCODE control's plain text rather than cached.
		return DocxSdtUtils.getSdtContentPlainText(this.loopKey, true);
	}

	@Override
	public String getContentPlainText() {
		return DocxUtils.getContentPlainText(this.element, false);
	}

	@Override
	public void setContent(Object content) {
		DocxUtils.showContent(this.loopCriteria, false);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setContent(Object content, ProcessInputData inputData) {
		this.loopBody.setContent((Collection) content, inputData);
		DocxUtils.showContent(this.loopCriteria, false);
	}

	@Override
	public boolean isInline() {
		return false;
	}

}
