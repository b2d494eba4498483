/*
 * Kinds of template part that a part reference can stand for.
 */
package com.renvetro.tms.document.template.partref;

public enum TemplatePartTypeEnum {
	CHART, DIAGRAM, EMBEDDED_OBJECT, IMAGE, HYPERLINK;
}
