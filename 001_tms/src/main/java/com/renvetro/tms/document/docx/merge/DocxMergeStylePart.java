/*
 * Copies into mainDoc each style whose styleId mainDoc lacks, keyed by styleId.
 */
package com.renvetro.tms.document.docx.merge;

import com.renvetro.tms.document.template.Template;

import java.util.HashMap;
import java.util.Map;

import org.docx4j.wml.Style;

public class DocxMergeStylePart {
	public static void merge(Template mainDoc, Template subDoc) {
		Map<String, Style> mainStyles = getStyles(mainDoc);
		Map<String, Style> subStyles = getStyles(subDoc);
		for(String styleId : subStyles.keySet()) {
			// If both documents define a styleId, mainDoc's definition is kept and subDoc's is
			// dropped.
			if(!mainStyles.keySet().contains(styleId)) {
				Style style = subStyles.get(styleId);
				mainStyles.put(styleId, style);
				addStyle(mainDoc, style);
			}
		}
	}
	
	private static Map<String, Style> getStyles(Template doc) {
		Map<String, Style> styles = new HashMap<>();
		for(Style style : doc.getMainDocumentPart().getStyleDefinitionsPart().getJaxbElement().getStyle()) {
			// If one document repeats a styleId, the later style replaces the earlier one in the
			// map.
			styles.put(style.getStyleId(), style);
		}
		return styles;
	}
	
	private static void addStyle(Template doc, Style style) {
		doc.getMainDocumentPart().getStyleDefinitionsPart().getJaxbElement().getStyle().add(style);
	}
}
