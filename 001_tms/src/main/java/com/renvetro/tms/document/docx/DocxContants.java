/*
 * Namespace URIs that name the kind of content inside a DrawingML graphicData element, compared
 * against a drawing's uri by DocxDrawingUtils, plus the relationship type of an attached template.
 */
package com.renvetro.tms.document.docx;

public interface DocxContants {
	public static final String NS_IMAGE = "http://schemas.openxmlformats.org/drawingml/2006/picture";
	public static final String NS_DIAGRAM = "http://schemas.openxmlformats.org/drawingml/2006/diagram";
	public static final String NS_CHART = "http://schemas.openxmlformats.org/drawingml/2006/chart";
	public static final String HTTP_SCHEMAS_OPENXMLFORMATS_ORG_OFFICE_DOCUMENT_2006_RELATIONSHIPS_ATTACHED_TEMPLATE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/attachedTemplate";
}
