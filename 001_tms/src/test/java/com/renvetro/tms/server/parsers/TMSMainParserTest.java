/*
 * Decodes Base64 content-control keys into a field bean and a for-loop bean through TmsHelper. The
 * field key is then written back to XML with FieldBeanConverter, so the round trip shows what the
 * decoder kept from indented, commented input.
 */
package com.renvetro.tms.server.parsers;

import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.bdl.shared.FieldBean;
import com.renvetro.tms.bdl.shared.ForLoopBean;
import com.renvetro.tms.server.TmsHelper;
import com.renvetro.tms.server.converter.FieldBeanConverter;

import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The field and loop keys of a template's content controls, read as the template processor reads them. */
class TMSMainParserTest {

	/**
	 * Encodes the XML's bytes in the platform default charset as Base64, which is the form in
	 * which both decode methods of TmsHelper take a key.
	 */
	static String key(String xml) {
		return Base64.getEncoder().encodeToString(xml.getBytes());
	}

	@Test
	void readsIndentedFieldAndLoopKeys() throws Exception {
		// The key holds newlines, indentation, an XML comment and a CDATA section, all of which
		// the decoder has to get past.
		FieldBean field = TmsHelper.decodeDomainElementFormat(key("<FieldEncode>\n  <Id>7</Id>\n  <XPath>deal/amount</XPath>\n"
				+ "  <!-- the format -->\n  <FormatName>NUMBER</FormatName>\n  <Format><![CDATA[#,##0.00]]></Format>\n  <Type>0</Type>\n</FieldEncode>\n"));
		// The expected XML has no whitespace between elements and no comment, so the indented key
		// must decode to the same bean as compact XML would. The CDATA format text #,##0.00 comes
		// back unchanged.
		assertEquals("<FieldEncode><Id>7</Id><XPath>deal/amount</XPath><FormatName>NUMBER</FormatName><Format><![CDATA[#,##0.00]]></Format><Type>0</Type></FieldEncode>",
				FieldBeanConverter.getInstance().toXML(field));

		// The loop key lists its field ids as repeated Field elements inside Fields.
		ForLoopBean loop = TmsHelper.decodeForLoopBean(key("<ForLoopEncode>\n  <RepetitiveElement>5</RepetitiveElement>\n"
				+ "  <Fields>\n    <Field>6</Field>\n    <Field>7</Field>\n  </Fields>\n</ForLoopEncode>\n"));
		assertEquals(5, loop.getRepetitiveElement());
		// The field ids are read in document order, 6 then 7.
		assertEquals(List.of(6, 7), loop.getFields());
	}
}
