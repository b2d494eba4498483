package com.renvetro.tms.bdl.shared;

import java.io.Serializable;

/**
 * A named output format of a field type: the pattern the formatting function applies and the id
 * of that enrichment function. A custom pattern is one the user may change.
 */
public class FormatPattern implements Serializable {

	private static final long serialVersionUID = -6118874030465730182L;

	private String name = null;
	private String pattern = null;
	private FieldTypeEnumeration type = null;
	private boolean custom = false;
	/**
	 * The id of the enrichment function that formats a value with this pattern.
	 */
	private String function = null;

	public FormatPattern(String name, String pattern, FieldTypeEnumeration type, boolean custom, String function) {
		this.name = name;
		this.pattern = pattern;
		this.type = type;
		this.custom = custom;
		this.function = function;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the pattern
	 */
	public String getPattern() {
		return pattern;
	}

	/**
	 * @return the field type the pattern applies to
	 */
	public FieldTypeEnumeration getType() {
		return type;
	}

	/**
	 * @return true when the pattern may be changed by the user
	 */
	public boolean isCustom() {
		return custom;
	}

	/**
	 * @return the id of the enrichment function that applies the pattern
	 */
	public String getFunction() {
		return function;
	}
}
