/*
 * Turns an XML string into a bean by looking up a registered IParser by the root element name and
 * handing it the positioned reader.
 */
package com.renvetro.tms.server.parsers;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public class TMSMainParser {

	/**
	 * Filled once by the static block and keyed by root name, so a second parser with the same
	 * root would replace the first.
	 */
	private static Map<String, IParser> parsers = new HashMap<>();

	static {
		registerParser(new FieldBeanParser());
		registerParser(new ForLoopParser());
	}

	private static void registerParser(IParser parser) {
		parsers.put(parser.getRootElement(), parser);
	}

	public static Object parse(String xml) throws Exception {
		StringReader sr = new StringReader( xml );
		XMLStreamReader xmlReader = null;
		try {
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			// no DTDs or external entities
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			xmlReader = inputFactory.createXMLStreamReader(sr);

			if (!xmlReader.hasNext()) {
				return null;
			}

			Integer eventType = xmlReader.next();
			// The first event after the document start must be the root start tag; a leading
			// comment or processing instruction, like an unregistered root name, gives null rather
			// than an error.
			if (!eventType.equals((XMLStreamConstants.START_ELEMENT))) {
				return null;
			}
			String nodeName = xmlReader.getLocalName();
			if (!parsers.containsKey(nodeName)) {
				return null;
			}
			IParser parser = parsers.get(nodeName);
			return parser.parse(xmlReader);
		} catch(Throwable ex) {
			//FIXME: log the error
			throw new Exception("Unable to parse xml.", ex);
		} finally {
			// Runs on success and on failure, and a failure to close is swallowed so it cannot
			// replace the result or the wrapped exception.
			try {
				// close the reader
				xmlReader.close();
			} catch (Exception x) {
				//FIXME: log the error
			}

		}
	}
}
