/*
 * Tests the document finishing services on a small docx built in memory, with tagged content
 * controls in its body, header and footer. The first test fills it through
 * applyBarcodeAndSignature, then reloads the result and checks the drawings, the replaced texts
 * and the footer. The second test fills the same image control twice and checks that a filled
 * control no longer counts as an unfilled one. The helpers decode a Data Matrix image back to
 * text, test whether a tagged control holds a drawing, and make a blank PNG to use as image input.
 */
package com.renvetro.tms.document.services;

import static org.junit.jupiter.api.Assertions.*;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.renvetro.tms.document.docx.DocxSdtUtils;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.docx.WordFileFormatEnum;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.docx4j.XmlUtils;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.FooterPart;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.docx4j.wml.Document;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.Ftr;
import org.docx4j.wml.Hdr;
import org.junit.jupiter.api.Test;

/** Finishing a document with barcode, signature, texts, footer and header. */
class DocxHelperServicesTest {

	/**
	 * The WordML namespace declaration, spliced into each root element that document() unmarshals.
	 */
	static final String NS = "xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"";

	@Test
	void applyBarcodeAndSignature() throws Exception {
		// Reading the barcode back through a Data Matrix reader proves the image carries the text
		// before it is placed in the document.
		byte[] barcode = DocxSdtUtils.getBarcode("I7-770001", 4, "PNG");
		assertEquals("I7-770001", decode(barcode));
		byte[] docx = document();
		assertTrue(DocxHelperServices.checkContentControlExists(docx, "SIGNATURE"));
		assertFalse(DocxHelperServices.checkContentControlExists(docx, "I7NONE"));
		// A one-byte array is not a docx package, and the check must answer false for it instead
		// of throwing.
		assertFalse(DocxHelperServices.checkContentControlExists(new byte[] { 1 }, "SIGNATURE"));

		// In the body, "[NAME]" is split across two runs, so the expected plain text shows that a
		// replacement works across run boundaries.
		byte[] out = DocxHelperServices.applyBarcodeAndSignature(docx, barcode, png(), "I7 footer",
				Map.of("[NAME]", "Ann Lee", "[REF]", "770001"), png());

		WordprocessingMLPackage pkg = DocxUtils.load(out, WordFileFormatEnum.DOCX);
		Object body = pkg.getMainDocumentPart().getJaxbElement().getBody();
		assertTrue(hasDrawing(body, "BARCODE") && hasDrawing(body, "SIGNATURE"));
		assertEquals("Dear Ann Lee, trade 770001", DocxUtils.getContentPlainText(body, true).trim());
		// Counts header and footer parts; document() adds exactly one of each, hence the expected
		// 2.
		int finished = 0;
		for (Part part : pkg.getParts().getParts().values()) {
			if (part instanceof HeaderPart) {
				Object header = ((HeaderPart) part).getJaxbElement();
				assertTrue(hasDrawing(header, "BARCODE") && hasDrawing(header, "LOGO"));
				finished++;
			} else if (part instanceof FooterPart) {
				// The footer text must replace the "footer" placeholder of the FOOTER control
				// entirely, not sit beside it.
				assertEquals("I7 footer", DocxUtils.getContentPlainText(((FooterPart) part).getJaxbElement(), true).trim());
				finished++;
			}
		}
		assertEquals(2, finished);
		assertFalse(DocxHelperServices.checkContentControlExists(out, "SIGNATURE"));
	}

	/** A control already filled by replaceImage takes a new image, and no longer counts as an unfilled control. */
	@Test
	void replaceImageAgainOnFilledControls() throws Exception {
		WordprocessingMLPackage pkg = DocxUtils.load(document(), WordFileFormatEnum.DOCX);
		for (String tag : new String[] { "BARCODE", "SIGNATURE" }) {
			assertTrue(DocxSdtUtils.replaceImage(pkg, png(), tag));
			assertFalse(DocxSdtUtils.contentControlExist(pkg, tag));
			// The second call must still find the control by its tag, even though
			// contentControlExist now answers false for it.
			assertTrue(DocxSdtUtils.replaceImage(pkg, png(), tag));
			assertTrue(hasDrawing(pkg.getMainDocumentPart().getJaxbElement().getBody(), tag));
		}
	}

	private static boolean hasDrawing(Object root, String tag) {
		// Only the first control with the tag is inspected; it counts as filled when a Drawing
		// appears anywhere inside it.
		List<Object> sdts = DocxSdtUtils.getSdtElements(root, tag, true);
		return !sdts.isEmpty() && !DocxUtils.getElements(sdts.get(0), Drawing.class, true).isEmpty();
	}

	private static String decode(byte[] image) throws Exception {
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(image));
		// Pixels come back as packed ints with a row stride equal to the width, the layout
		// RGBLuminanceSource takes.
		int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
		// PURE_BARCODE tells the reader that the image holds only the symbol, so it need not
		// search a larger picture for it.
		return new DataMatrixReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels))),
				Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}

	private static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The pixels of a new image start at zero, so this writes a plain black square; any valid
		// PNG is enough as image input here.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "PNG", out);
		return out.toByteArray();
	}

	/** Body: an inline BARCODE, a block SIGNATURE, a paragraph with two placeholders; a header with BARCODE and LOGO; a footer control. */
	private static byte[] document() throws Exception {
		WordprocessingMLPackage pkg = WordprocessingMLPackage.createPackage();
		// The body paragraph splits "Dear [NA" and "ME], trade [REF]" into two runs on purpose, to
		// test placeholders across runs.
		pkg.getMainDocumentPart().setJaxbElement((Document) XmlUtils.unmarshalString("<w:document " + NS + "><w:body><w:p>" + sdt("BARCODE")
				+ "</w:p><w:sdt><w:sdtPr><w:tag w:val=\"SIGNATURE\"/></w:sdtPr><w:sdtContent><w:p><w:r><w:t>SIGNATURE</w:t></w:r></w:p>"
				+ "</w:sdtContent></w:sdt><w:p><w:r><w:t xml:space=\"preserve\">Dear [NA</w:t></w:r>"
				+ "<w:r><w:t xml:space=\"preserve\">ME], trade [REF]</w:t></w:r></w:p>"
				+ "<w:sectPr><w:pgSz w:w=\"11906\" w:h=\"16838\"/><w:pgMar w:top=\"1440\" w:right=\"1440\" w:bottom=\"1440\" w:left=\"1440\"/></w:sectPr>"
				+ "</w:body></w:document>"));
		HeaderPart header = new HeaderPart();
		header.setJaxbElement((Hdr) XmlUtils.unmarshalString("<w:hdr " + NS + "><w:p>" + sdt("BARCODE") + sdt("LOGO") + "</w:p></w:hdr>"));
		// Only these relationships tie the header and footer to the package; the section
		// properties reference neither of them.
		pkg.getMainDocumentPart().addTargetPart(header);
		FooterPart footer = new FooterPart();
		footer.setJaxbElement((Ftr) XmlUtils.unmarshalString("<w:ftr " + NS + "><w:sdt><w:sdtPr><w:tag w:val=\"FOOTER\"/></w:sdtPr>"
				+ "<w:sdtContent><w:p><w:r><w:t>footer</w:t></w:r></w:p></w:sdtContent></w:sdt></w:ftr>"));
		pkg.getMainDocumentPart().addTargetPart(footer);
		return DocxUtils.getByteArrayFromWmlPkg(pkg);
	}

	private static String sdt(String tag) {
		// The control holds a bare run, so it is inline and must sit inside a paragraph, as its
		// callers place it.
		return "<w:sdt><w:sdtPr><w:tag w:val=\"" + tag + "\"/></w:sdtPr><w:sdtContent><w:r><w:t>" + tag + "</w:t></w:r></w:sdtContent></w:sdt>";
	}
}
