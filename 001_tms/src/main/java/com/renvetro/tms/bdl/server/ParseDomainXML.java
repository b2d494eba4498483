package com.renvetro.tms.bdl.server;

import com.renvetro.tms.bdl.shared.condition.CriteriaElement;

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

	/**
	 * Element-text escaping, plus tab, line feed and carriage return as character references so
	 * that attribute normalisation keeps them.
	 */
	private static String escapeAttribute(String value) {
		return CriteriaElement.escapeXML(value).replace("\t", "&#9;").replace("\n", "&#10;").replace("\r", "&#13;");
	}
}
