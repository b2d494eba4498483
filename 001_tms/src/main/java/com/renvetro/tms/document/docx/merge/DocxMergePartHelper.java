/*
 * Runs the per-part merges that carry subDoc's styles, fonts, images, numbering, diagrams,
 * embedded objects, charts and hyperlinks into mainDoc, in a fixed order.
 */
package com.renvetro.tms.document.docx.merge;

import com.renvetro.tms.document.template.Template;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import org.docx4j.openpackaging.exceptions.InvalidFormatException;

public class DocxMergePartHelper {
    private static ICustomLogger LOGGER = OTCLogManager.registerClass(DocxMergePartHelper.class);
	
	public static void mergeParts(Template mainDoc, Template subDoc) {
		// The style and font merges run outside any try block, so anything they throw ends
		// mergeParts before the other parts are merged.
		DocxMergeStylePart.merge(mainDoc, subDoc);
		DocxMergeFontPart.merge(mainDoc, subDoc);

		// Each try catches only InvalidFormatException and logs it so the next part is still
		// merged. Runtime exceptions, such as the numbering merge's IllegalStateException, still
		// propagate.
		try {
			new DocxMergeImagePart().merge(mainDoc, subDoc);
		} catch (InvalidFormatException e) {
			LOGGER.error("Failed to run DocxMergeImagePart",e);
		}
		try {
			DocxMergeNumberingPart.merge(mainDoc, subDoc);
		} catch (InvalidFormatException e) {
			LOGGER.error("Failed to run DocxMergeNumberingPart",e);
		}
		try {
			new DocxMergeDiagramPart().merge(mainDoc, subDoc);
		} catch (InvalidFormatException e) {
			LOGGER.error("Failed to run DocxMergeDiagramPart",e);
		}
		try {
			new DocxMergeEmbeddedObjectPart().merge(mainDoc, subDoc);
		} catch (InvalidFormatException e) {
			LOGGER.error("Failed to run DocxMergeEmbeddedObjectPart",e);
		}
		try {
			new DocxMergeChartPart().merge(mainDoc, subDoc);
		} catch (InvalidFormatException e) {
			LOGGER.error("Failed to run DocxMergeChartPart",e);
		}
		try {
			new DocxMergeHyperlinkPart().merge(mainDoc, subDoc);
		} catch (InvalidFormatException e) {
			LOGGER.error("Failed to run DocxMergeHyperlinkPart",e);
		}
	}
}
