package com.renvetro.tms.bdl.shared;

import java.io.Serializable;

/**
 * This class is a just a simple helper bean, which relates each field to its
 * type and the output format of the specific domain element.
 * 
 */
public class FieldBean implements Serializable {

	private static final long serialVersionUID = -6237621229891894643L;

	/**
	 * The field ID
	 */
	private int domainElementId = -1;
	
	/**
	 * The type of the field, or domain element.
	 */
	private FieldTypeEnumeration type = FieldTypeEnumeration.STRING;

	/**
	 * Strings default to empty rather than null, so the getters return null only if a caller sets
	 * null.
	 */
	private String format = "";

	/**
	 * The name of the format, for display
	 */
	private String formatName = "";

	/**
	 * The xpath of the field
	 */
	private String xpath = "";
	
	public FieldBean() {
	
	}

	public FieldBean(DomainElement domainElement) {
		
	}

	/**
	 * @return the domainElementId
	 */
	public int getDomainElementId() {
		return domainElementId;
	}

	/**
	 * The argument is stored as the domain element id, not as a domain id.
	 */
	public void setDomainElementId(int domainElementId) {
		this.domainElementId = domainElementId;
	}

	/**
	 * The format of the field 
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * The format of the field 
	 * @param format the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * @return the xpath
	 */
	public String getXpath() {
		return xpath;
	}

	/**
	 * @param xpath the xpath to set
	 */
	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

	/**
	 * The name of the format of the current field.
	 * @return the formatName
	 */
	public String getFormatName() {
		return formatName;
	}

	/**
	 * The name of the format of the field, for display
	 * @param formatName the formatName to set
	 */
	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}

	/**
	 * Returns the return type of the data selectable from the domain element.
	 * @return the type
	 */
	public FieldTypeEnumeration getType() {
		return type;
	}

	/**
	 * Sets the the return type of the data selectable from the domain element.
	 * @param type the type to set
	 */
	public void setType(FieldTypeEnumeration type) {
		// The type defaults to STRING when it is never set.
		this.type = type;
	}


}
