/*
 * Stand-in for the Aspose.Words document class (not served by any registry). Only what
 * PDFConverter calls: reading a .docx from a stream and saving it as PDF. The work is handed on
 * to docx4j's own PDF output (XSL-FO through FOP).
 */
package com.aspose.words;

import java.io.InputStream;
import java.io.OutputStream;

import org.docx4j.Docx4J;
import org.docx4j.fonts.IdentityPlusMapper;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;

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
		// Fonts added through FontSettings are among docx4j's physical fonts by now.
		wmlPkg.setFontMapper(new IdentityPlusMapper());
		Docx4J.toPDF(wmlPkg, out);
	}
}
