/*
 * Stand-in for the Aspose.Words font settings (not served by any registry). Only
 * setFontsFolder, as PDFConverter calls it: the font files of the folder are added to the
 * physical fonts that docx4j's PDF output (see Document) maps document fonts onto.
 */
package com.aspose.words;

import java.io.File;
import java.util.Locale;

import org.docx4j.fonts.PhysicalFonts;

public class FontSettings {

	public static void setFontsFolder(String fontsFolder, boolean recursive) throws Exception {
		addFonts(new File(fontsFolder), recursive);
	}

	private static void addFonts(File folder, boolean recursive) throws Exception {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				if (recursive) {
					addFonts(file, true);
				}
			} else if (isFontFile(file.getName())) {
				PhysicalFonts.addPhysicalFont(file.toURI().toURL());
			}
		}
	}

	private static boolean isFontFile(String name) {
		String lower = name.toLowerCase(Locale.ROOT);
		return lower.endsWith(".ttf") || lower.endsWith(".ttc") || lower.endsWith(".otf") || lower.endsWith(".pfb");
	}
}
