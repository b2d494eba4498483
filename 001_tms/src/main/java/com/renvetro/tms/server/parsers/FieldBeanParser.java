/*
 * Reads one field-encoding XML fragment into a FieldBean from a StAX reader that is already on the
 * fragment's root start tag. TMSMainParser picks this parser by the root name that getRootElement
 * returns. The text of each known child element sets one bean property, and reading stops at the
 * root's end tag.
 */
package com.renvetro.tms.server.parsers;

import com.renvetro.tms.bdl.shared.FieldBean;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class FieldBeanParser implements IParser {

	/**
	 * This root name is the key under which TMSMainParser registers this parser, and its end tag
	 * is the one that finishes parse.
	 */
	protected static final String ROOT = "FieldEncode";
	public static final String ROOT_OPEN_TAG = "<" + ROOT + ">";
	public static final String ROOT_CLOSE_TAG = "</" + ROOT + ">";

	private static final String ID = "Id";
	public static final String ID_OPEN_TAG = "<" + ID + ">";
	public static final String ID_CLOSE_TAG = "</" + ID + ">";

	private static final String XPATH = "XPath";
	public static final String XPATH_OPEN_TAG = "<" + XPATH + ">";
	public static final String XPATH_CLOSE_TAG = "</" + XPATH + ">";

	private static final String TYPE = "Type";
	public static final String TYPE_OPEN_TAG = "<" + TYPE + ">";
	public static final String TYPE_CLOSE_TAG = "</" + TYPE + ">";

	private static final String FORMAT_NAME = "FormatName";
	public static final String FORMAT_NAME_OPEN_TAG = "<" + FORMAT_NAME + ">";
	public static final String FORMAT_NAME_CLOSE_TAG = "</" + FORMAT_NAME + ">";

	private static final String FORMAT = "Format";
	public static final String FORMAT_OPEN_TAG = "<" + FORMAT + ">";
	public static final String FORMAT_CLOSE_TAG = "</" + FORMAT + ">";

	/* (non-Javadoc)
	 * @see com.renvetro.tms.server.parsers.IParser#parse(javax.xml.stream.XMLStreamReader)
	 */
	@Override
	public Object parse(XMLStreamReader xmlReader) throws XMLStreamException {
		FieldBean bean = new FieldBean();
		while (xmlReader.hasNext()) {
			Integer eventType = xmlReader.next();
			// The name is taken before getElementText moves the cursor, so it names the element
			// just opened or closed; events with no name give null.
			String nodeName = xmlReader.hasName() ? xmlReader.getLocalName() : null;
			if (eventType.equals((XMLStreamConstants.START_ELEMENT))) {
				// getElementText consumes the text and leaves the reader on this element's end
				// tag, so the loop never sees that end tag; it throws if the element has child
				// elements, so every child of the root must hold text only.
				String nodeValue = xmlReader.getElementText();

				if (ID.equals(nodeName)) {
					bean.setDomainElementId(Integer.parseInt(nodeValue));
					continue;
				}
				if (XPATH.equals(nodeName)) {
					bean.setXpath(nodeValue);
					continue;
				}
				if (FORMAT.equals(nodeName)) {
					bean.setFormat(nodeValue);
					continue;
				}
				if (FORMAT_NAME.equals(nodeName)) {
					bean.setFormatName(nodeValue);
					continue;
				}
				if (TYPE.equals(nodeName)) {
					// Type holds the constant's ordinal, so "0" selects the first
					// FieldTypeEnumeration value; a number outside the range throws
					// ArrayIndexOutOfBoundsException, which TMSMainParser wraps.
					bean.setType(FieldTypeEnumeration.values()[Integer.parseInt(nodeValue)]);
					continue;
				}
			} else if (eventType.equals((XMLStreamConstants.END_ELEMENT))) {
				if (ROOT.equals(nodeName)) {
					return bean;
				}
			}

		}

		// Reached only when the input ends before the root's end tag, and the bean then holds
		// whatever was read so far.
		return bean;
	}

	/* (non-Javadoc)
	 * @see com.renvetro.tms.server.parsers.IParser#getRootElement()
	 */
	@Override
	public String getRootElement() {
		return ROOT;
	}
}
