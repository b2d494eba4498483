package com.renvetro.tms.function.shared;

import java.io.Serializable;

/**
 * Bean classifying a key-value mapping pair.
 */
public class StaticKeyValueBean implements Serializable {

	private static final long serialVersionUID = -726983641449269239L;

	private String keyValue = null;
	private String mapValue = null;
	
	public StaticKeyValueBean() {
		
	}

	/**
	 * Bean class storing key-value pair
	 * @param keyValue
	 * @param mapValue
	 */
	public StaticKeyValueBean(String keyValue, String mapValue) {
		// Either value may be null, though BusinessStaticRuleMapping stores only pairs whose key
		// value is not null.
		this.keyValue = keyValue;
		this.mapValue = mapValue;
	}
	
	public String getKeyValue() {
		return keyValue;
	}
	public String getMapValue() {
		return mapValue;
	}
}
