/*
 * Stand-in for the Aspose.Words document class (not served by any registry). Only what
 * PDFConverter calls: reading a .docx from a stream and saving it as PDF. The work is handed on
 * to docx4j's own PDF output (XSL-FO through FOP), which prints hidden text (w:vanish) as
 * visible; a renderer of Word documents leaves it out, so hidden runs (and paragraphs whose mark
 * is hidden and that hold no run left) are dropped from the copy read here before it is handed on.
 */
package com.aspose.words;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.docx4j.Docx4J;
import org.docx4j.XmlUtils;
import org.docx4j.fonts.IdentityPlusMapper;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.FooterPart;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.ContentAccessor;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.SdtElement;

public class Document {

	/** The save format number the caller passes for PDF. */
	private static final int SAVE_FORMAT_PDF = 40;

	private final WordprocessingMLPackage wmlPkg;

	public Document(InputStream in) throws Exception {
		this.wmlPkg = WordprocessingMLPackage.load(in);
	}

	public void save(OutputStream out, int saveFormat) throws Exception {
		if (saveFormat != SAVE_FORMAT_PDF) {
			throw new IllegalArgumentException("Unsupported save format: " + saveFormat + " (only 40 = PDF)");
		}
		dropHidden(wmlPkg.getMainDocumentPart().getContent());
		for (Part part : wmlPkg.getParts().getParts().values()) {
			if (part instanceof HeaderPart || part instanceof FooterPart) {
				dropHidden(((ContentAccessor) part).getContent());
			}
		}
		// Fonts added through FontSettings are among docx4j's physical fonts by now.
		wmlPkg.setFontMapper(new IdentityPlusMapper());
		Docx4J.toPDF(wmlPkg, out);
	}

	private static void dropHidden(List<Object> content) {
		for (Iterator<Object> it = content.iterator(); it.hasNext();) {
			Object item = XmlUtils.unwrap(it.next());
			if (item instanceof R) {
				if (((R) item).getRPr() != null && isSet(((R) item).getRPr().getVanish())) {
					it.remove();
				}
			} else if (item instanceof SdtElement) {
				dropHidden(((SdtElement) item).getSdtContent().getContent());
			} else if (item instanceof ContentAccessor) {
				dropHidden(((ContentAccessor) item).getContent());
				if (item instanceof P && !hasRun(((P) item).getContent()) && ((P) item).getPPr() != null
						&& ((P) item).getPPr().getRPr() != null && isSet(((P) item).getPPr().getRPr().getVanish())) {
					it.remove();
				}
			}
		}
	}

	private static boolean hasRun(List<Object> content) {
		for (Object child : content) {
			Object item = XmlUtils.unwrap(child);
			if (item instanceof R || item instanceof SdtElement && hasRun(((SdtElement) item).getSdtContent().getContent())
					|| item instanceof ContentAccessor && hasRun(((ContentAccessor) item).getContent())) {
				return true;
			}
		}
		return false;
	}

	private static boolean isSet(BooleanDefaultTrue flag) {
		return flag != null && flag.isVal();
	}
}
