package com.renvetro.tms.bdl.server;

/**
 * Builds the pieces of domain XML: a start tag left open for attributes, an attribute, an end
 * tag. The caller closes the start tag with "&gt;".
 */
public class ParseDomainXML {

	public ParseDomainXML() { }

	/**
	 * @return "&lt;name", left open for attributes
	 */
	protected String buildXMLNodeOpen(String name) {
		return "<" + name;
	}

	/**
	 * @return " name=\"value\"", the value escaped; a null value is written empty
	 */
	protected String buildXMLNodeAttribute(String name, String value) {
		return " " + name + "=\"" + escapeAttribute(value) + "\"";
	}

	/**
	 * @return "&lt;/name&gt;"
	 */
	protected String buildXMLNodeClose(String name) {
		return "</" + name + ">";
	}

	private static String escapeAttribute(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			case '\t':
				sb.append("&#9;");
				break;
			case '\n':
				sb.append("&#10;");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
