/*
 * Models a loop control whose ENCODE, CRITERIA and CONTENT children are found by tag, taking the
 * first match of each. CONTENT becomes a TemplateNodeLoopBody that owns the table and its column
 * fields. Callers can read getFieldKeys to learn the keys each data row supplies, then pass the
 * rows to setContent, which fills the table and hides CRITERIA.
 */
package com.renvetro.tms.document.template;

import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.docx.DocxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TemplateNodeLoop extends TemplateNode {
	private Object loopKey;
	private Object loopCriteria;
	private TemplateNodeLoopBody loopBody;

	public TemplateNodeLoop(Template template, Object element) {
		super(template, element);
		extractInfo();
	}

	private void extractInfo() {
		this.loopKey = DocxSdtUtils.getSdtElements(element, "ENCODE", true).get(0);
		this.loopCriteria = DocxSdtUtils.getSdtElements(element, "CRITERIA", true).get(0);
		this.loopBody = new TemplateNodeLoopBody(this.template,
				DocxSdtUtils.getSdtElements(element, "CONTENT", true).get(0));
	}

	/**
	 * Gives one key per cell control in the setting row, in that row's order.
	 */
	public List<String> getFieldKeys() {
		List<String> fieldKeys = new ArrayList<String>();
		for (TemplateNodeField field : loopBody.getLoopColumns()) {
			fieldKeys.add(field.getKey());
		}
		return fieldKeys;
	}

	/**
	 * content must be a List whose items are maps from field key to value; anything other than a
	 * List fails at the cast.
	 */
	@SuppressWarnings("unchecked")
	public void setContent(Object content) {
		this.loopBody.setContent((List<Map<String, String>>) content);
		DocxUtils.showContent(this.loopCriteria, false);
	}

	public TemplateNodeTypeEnum getType() {
		return TemplateNodeTypeEnum.FORLOOP;
	}
	
	public boolean isInline() {
		return false;
	}

	public String getContentPlainText() {
		return DocxUtils.getContentPlainText(this.element, false);
	}
	
	public String getKey() {
		return DocxSdtUtils.getSdtContentPlainText(this.loopKey, true);
	}
}
