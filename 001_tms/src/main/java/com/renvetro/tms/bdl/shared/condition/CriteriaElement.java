package com.renvetro.tms.bdl.shared.condition;

import java.io.Serializable;

/**
 * Common supertype of the parts of a criteria expression: a connector joining other elements or
 * a single function. Each element writes itself as the compact XML that
 * CriteriaElementParser reads back.
 */
public abstract class CriteriaElement implements Serializable {

	private static final long serialVersionUID = -2164950862302251733L;

	/**
	 * @return the element as XML, with no whitespace between tags
	 */
	public abstract String toXML();

	/**
	 * @return a deep copy of this element
	 */
	@Override
	public abstract CriteriaElement clone();

	/**
	 * Escapes text for use as XML element content. A null text gives an empty string.
	 */
	public static String escapeXML(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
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
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
