/*
 * Both font tables are read into name-keyed maps. Each sub-document font whose name the main
 * document lacks is appended to the main document's font table, creating that table when missing.
 * Fonts already present by name are left as they are.
 */
package com.renvetro.tms.document.docx.merge;

import com.renvetro.tms.document.template.Template;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.parts.WordprocessingML.FontTablePart;
import org.docx4j.wml.Fonts;
import org.docx4j.wml.Fonts.Font;

/**
 * 
 * Imports the fonts of the sub document that the main document does not have yet.
 *
 */
public class DocxMergeFontPart {
	public static void merge(Template mainDoc, Template subDoc){
		Map<String, Font> mainFonts = getFonts(mainDoc);
		Map<String, Font> subFonts = getFonts(subDoc);
		String fontName = null;
		for(Iterator<String> it = subFonts.keySet().iterator(); it.hasNext();){
			fontName = it.next();
			if(!mainFonts.keySet().contains(fontName)){
				Font font = subFonts.get(fontName);
				// Recording the added name keeps mainFonts in step with the font table that
				// addFont grows.
				mainFonts.put(fontName, font);
				addFont(mainDoc, font);
			}
		}
	}
	
	private static Map<String, Font> getFonts(Template doc){
		Map<String, Font> fonts = new HashMap<String, Font>();
		// A document without a font table part counts as having no fonts, so every sub-document
		// font will be treated as new.
		if(doc.getMainDocumentPart().getFontTablePart()==null) return fonts;
		
		Fonts fontTable = doc.getMainDocumentPart().getFontTablePart().getJaxbElement();
		
		for( Font font: fontTable.getFont()){
			fonts.put(font.getName(), font);
		}
		return fonts;
		
	}
	
	private static void addFont(Template doc, Font font){
		try {
			// Creates an empty font table part on first use so the add below has a list to append
			// to.
			if(doc.getMainDocumentPart().getFontTablePart()==null){
				FontTablePart ftp = new FontTablePart();
				ftp.setJaxbElement(new Fonts());
				doc.getMainDocumentPart().addTargetPart(ftp);
			}
		} catch (InvalidFormatException e) {
			e.printStackTrace();
		}
		doc.getMainDocumentPart().getFontTablePart().getJaxbElement().getFont().add(font);
		
	}

}
