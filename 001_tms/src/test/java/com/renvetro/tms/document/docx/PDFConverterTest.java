/*
 * Converts a one-paragraph docx4j package to PDF through both PDFConverter routes and checks the
 * text is present in each output. It also checks that convert refuses to run when its fonts folder
 * is missing. pdfText is a small content-stream text reader that other tests reuse on generated
 * PDFs.
 */
package com.renvetro.tms.document.docx;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.junit.jupiter.api.Test;

/** A document to PDF through the Aspose path (unlicensed) and through docx4j. */
public class PDFConverterTest {

	@Test
	void convertBothWaysShowsTheText() throws Exception {
		// With no licence file present, the first route runs unlicensed and must still emit the
		// paragraph text.
		assertFalse(new File("001_tms/conf/Aspose.Words.Java.lic").exists());
		WordprocessingMLPackage pkg = WordprocessingMLPackage.createPackage();
		pkg.getMainDocumentPart().addParagraphOfText("I7 converted text");
		ByteArrayOutputStream aspose = new ByteArrayOutputStream();
		PDFConverter.convert(pkg, aspose);
		ByteArrayOutputStream docx4j = new ByteArrayOutputStream();
		PDFConverter.convertByDocx4j(pkg, docx4j);
		assertTrue(pdfText(aspose.toByteArray()).contains("I7 converted text"));
		assertTrue(pdfText(docx4j.toByteArray()).contains("I7 converted text"));
	}

	@Test
	void convertRefusesWithoutFontsFolder() {
		String fonts = PDFConverter.FONTS_DIR;
		// FONTS_DIR is a mutable static, so the finally block restores it for later tests.
		PDFConverter.FONTS_DIR = "I7NoFonts";
		try {
			Exception e = assertThrows(Exception.class, () -> PDFConverter.convert(new byte[0]));
			// The message check shows the refusal comes from the fonts folder check, not from the
			// empty input.
			assertTrue(e.getMessage().contains("Fonts folder"));
		} finally {
			PDFConverter.FONTS_DIR = fonts;
		}
	}

	/** The literal strings shown by the text operators of the PDF's Flate content streams, joined. */
	public static String pdfText(byte[] pdf) throws Exception {
		// ISO_8859_1 maps each byte to one char, so match offsets in raw are also byte offsets
		// into pdf.
		assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
		String raw = new String(pdf, StandardCharsets.ISO_8859_1);
		StringBuilder text = new StringBuilder();
		Matcher m = Pattern.compile("stream\r?\n").matcher(raw);
		while (m.find()) {
			Inflater inflater = new Inflater();
			// Input runs from just after the stream keyword to the end of the file. The inflater
			// stops at the end of its compressed stream, so the trailing bytes are ignored.
			inflater.setInput(pdf, m.end(), pdf.length - m.end());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			try {
				// The loop ends when the stream is finished or the inflater wants more input. A
				// stream that is not Flate data throws and is skipped.
				while (!inflater.finished() && !inflater.needsInput()) {
					out.write(buf, 0, inflater.inflate(buf));
				}
			} catch (java.util.zip.DataFormatException notFlate) {
				continue;
			}
			// Group 1 is a parenthesised string literal with backslash escapes. It may be followed
			// by a number, such as a spacing adjustment inside a TJ array.
			Matcher t = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)\\s*(?:-?[\\d.]+\\s*)?").matcher(out.toString(StandardCharsets.ISO_8859_1));
			while (t.find()) {
				// Escapes are undone by dropping the backslash, so \( becomes (.
				text.append(t.group(1).replaceAll("\\\\(.)", "$1"));
			}
		}
		return text.toString();
	}
}
