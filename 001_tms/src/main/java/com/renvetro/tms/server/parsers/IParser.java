/*
 * Contract for a parser that TMSMainParser selects by the XML root element name.
 */
package com.renvetro.tms.server.parsers;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public interface IParser {
	String getRootElement();

	Object parse(XMLStreamReader xmlReader) throws XMLStreamException;
}
