/*
 * Exercises conversion of a raw domain XML file into domain XML, first with the default stylesheet
 * and then with a given one. The test checks that the result is returned and also written to the
 * output file. It checks that a missing stylesheet or raw file returns an empty string and leaves
 * the earlier output alone. It checks that an internal entity is expanded while an external file
 * entity is not. A second test reads a domain property.
 */
package com.renvetro.tms.bdl.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenerateDomainXMLTest {

	@Test
	void convertsRawDomainXmlWithDefaultAndGivenAdaptor(@TempDir Path tmp) throws Exception {
		// The raw and output files go in a "T8"-prefixed folder under conf, and the converter is
		// given names relative to it. The JUnit temporary folder holds the stylesheets and the
		// external file, outside conf.
		Path dir = Files.createTempDirectory(Path.of("001_tms/conf"), "T8");
		String raw = "<Domain name=\"FX\"><Field id=\"1\">Rate</Field></Domain>";
		String in = dir.getFileName() + "/raw.xml", out = dir.getFileName() + "/out.xml";
		try {
			Files.writeString(dir.resolve("raw.xml"), raw);
			String xml = new GenerateDomainXML().getDomainXMLFromRawDomainXML(in, out);
			// The default conversion ends with the raw text unchanged, whatever it puts before it.
			assertTrue(xml.endsWith(raw), xml);
			assertEquals(xml, Files.readString(dir.resolve("out.xml")));
			// This stylesheet counts Field elements; the raw file has one, so the result must end
			// in <Fields>1</Fields>.
			Path xsl = Files.writeString(tmp.resolve("count.xsl"),
					"<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
							+ "<xsl:template match=\"/\"><Fields><xsl:value-of select=\"count(//Field)\"/></Fields>"
							+ "</xsl:template></xsl:stylesheet>");
			assertTrue(new GenerateDomainXML(xsl.toString()).getDomainXMLFromRawDomainXML(in, out).endsWith("<Fields>1</Fields>"));
			// a failed conversion, or a raw file that is not there, leaves the earlier output in place
			assertEquals("", new GenerateDomainXML(tmp.resolve("none.xsl").toString()).getDomainXMLFromRawDomainXML(in, out));
			assertEquals("", new GenerateDomainXML().getDomainXMLFromRawDomainXML(dir.getFileName() + "/none.xml", out));
			// The file still holds the count stylesheet's result from the last successful run.
			assertTrue(Files.readString(dir.resolve("out.xml")).endsWith("<Fields>1</Fields>"));
			// an entity naming a file outside the document is not read in; one declared inside still is
			Path other = Files.writeString(tmp.resolve("other.txt"), "text of another file");
			Files.writeString(dir.resolve("raw.xml"), "<!DOCTYPE Domain [<!ENTITY other SYSTEM \"" + other.toUri()
					+ "\"><!ENTITY fx \"FX\">]><Domain name=\"&fx;\"><Field>&other;</Field></Domain>");
			xml = new GenerateDomainXML().getDomainXMLFromRawDomainXML(in, out);
			assertTrue(xml.contains("<Domain name=\"FX\">"), xml);
			assertFalse(xml.contains("another file"), xml);
		} finally {
			try (Stream<Path> files = Files.walk(dir)) {
				// Reverse order puts deeper paths first, so files are deleted before the folder
				// that holds them.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	void readsDomainProperty() {
		assertEquals("FX confirmations", ResourceManager.getInstance().getPropertyValue("FX", "description"));
		// A key the domain lacks gives an empty string, not null.
		assertEquals("", ResourceManager.getInstance().getPropertyValue("FX", "noSuchKey"));
	}
}
