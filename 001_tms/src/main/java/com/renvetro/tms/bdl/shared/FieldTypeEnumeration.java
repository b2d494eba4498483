package com.renvetro.tms.bdl.shared;

/**
 * A list of field types defined by the TMS. 
 *  
 */
public enum FieldTypeEnumeration {
	NUMBER,
	STRING,
	DATE,
	BOOLEAN,
	COLLECTION,
	TEMPLATE,
	BDL,
	/**
	 * DomainElement.isLeave never treats a CONTEXT element as a leaf.
	 */
	CONTEXT,
	/**
	 * Field is a leave element and content can be handled by the GUI
	 */
	FIELD,
	/**
	 * Field is a domain element and linked with a domain model
	 */
	DOMAIN;
}
