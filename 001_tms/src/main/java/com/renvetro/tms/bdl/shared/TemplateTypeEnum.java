package com.renvetro.tms.bdl.shared;

/**
 * The kinds of template, stored as DomainElement.TemplateType.
 */
public enum TemplateTypeEnum {
	TEMPLATE,
	WORKFLOW_ACTION,
	INVISIBLE_STP;

	public static int getValue(TemplateTypeEnum templateType) {
		return templateType.ordinal();
	}
}
