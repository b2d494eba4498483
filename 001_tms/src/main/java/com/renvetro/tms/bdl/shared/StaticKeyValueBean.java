package com.renvetro.tms.bdl.shared;

import java.io.Serializable;

/**
 * <b>This bean implements an entry in a corresponding database table, the static key-value structure, for which
 * a certain domain element value can be translated to an entry in a translation table.
 * The key is static and the value is not dependent on another value but rather just the key-value pair is translated.</b>
 * 
 */

public class StaticKeyValueBean implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -726983641449269239L;

	/**
	 * The key value, on which the mapping value is looked-up
	 */
	private String keyValue = null;
	
	/**
	 * The value to which the key is translated to ...
	 */
	private String mapValue = null;
	
	/**
	 * Default Constructor
	 */
	public StaticKeyValueBean() {
	}
	
	/**
	 * The key value, on which the mapping value is looked-up
	 * @param key the value, on which the mapping value is looked-up
	 * @param value the value to which the key is translated to
	 */
	public StaticKeyValueBean(String key, String value) {
		// There are no setters, so the key and value come only from this constructor or from
		// deserialization. The no-argument constructor leaves both null.
		this.keyValue = key;
		this.mapValue = value;
	}

	/**
	 * Returns the keyValue.
	 * @return the keyValue
	 */
	public String getKeyValue() {
		return keyValue;
	}

	/**
	 * Returns the mapValue.
	 * @return the mapValue
	 */
	public String getMapValue() {
		return mapValue;
	}
}
