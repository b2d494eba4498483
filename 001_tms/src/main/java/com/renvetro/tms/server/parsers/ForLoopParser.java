/*
 * Reads a for-loop encoding XML fragment into a ForLoopBean: the repeated element's id and the ids
 * of its fields, in document order. Like FieldBeanParser, it is started on the root start tag and
 * returns at the root's end tag.
 */
package com.renvetro.tms.server.parsers;

import com.renvetro.tms.bdl.shared.ForLoopBean;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class ForLoopParser implements IParser {

	protected static final String ROOT = "ForLoopEncode";
	public static final String ROOT_OPEN_TAG = "<" + ROOT + ">";
	public static final String ROOT_CLOSE_TAG = "</" + ROOT + ">";

	private static final String REPETITIVE_ELEMENT = "RepetitiveElement";
	public static final String REPETITIVE_ELEMENT_OPEN_TAG = "<" + REPETITIVE_ELEMENT + ">";
	public static final String REPETITIVE_ELEMENT_CLOSE_TAG = "</" + REPETITIVE_ELEMENT + ">";

	private static final String FIELDS = "Fields";
	public static final String FIELDS_OPEN_TAG = "<" + FIELDS + ">";
	public static final String FIELDS_CLOSE_TAG = "</" + FIELDS + ">";

	private static final String FIELD = "Field";
	public static final String FIELD_OPEN_TAG = "<" + FIELD + ">";
	public static final String FIELD_CLOSE_TAG = "</" + FIELD + ">";

	/* (non-Javadoc)
	 * @see com.renvetro.tms.server.parsers.IParser#parse(javax.xml.stream.XMLStreamReader)
	 */
	@Override
	public Object parse(XMLStreamReader xmlReader) throws XMLStreamException {
		ForLoopBean bean = new ForLoopBean();
		while (xmlReader.hasNext()) {
			Integer eventType = xmlReader.next();
			String nodeName = xmlReader.hasName() ? xmlReader.getLocalName() : null;
			if (eventType.equals((XMLStreamConstants.START_ELEMENT))) {
				// Fields only wraps Field children, and getElementText would throw on an element
				// that has children, so it is skipped and the loop goes on to its first Field.
				if (FIELDS.equals(nodeName)) {
					continue;
				}
				String nodeValue = xmlReader.getElementText();
				if (REPETITIVE_ELEMENT.equals(nodeName)) {
					bean.setRepetitiveElement(Integer.parseInt(nodeValue));
					continue;
				}
				if (FIELD.equals(nodeName)) {
					// Each Field appends one id, so duplicates are kept and the order follows the
					// document; text that is not an integer throws NumberFormatException.
					bean.addField(Integer.parseInt(nodeValue));
					continue;
				}
			} else if (eventType.equals((XMLStreamConstants.END_ELEMENT))) {
				if (ROOT.equals(nodeName)) {
					return bean;
				}
			}

		}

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
