/*
 * Stores one row of a static rule as a map from key name to a pair made of a key value and a
 * mapped value. The getters look up a key name and return one half of the pair, or null when the
 * name is absent.
 */
package com.renvetro.tms.function.shared;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Bean class classifying a unique business static rule value mapping item.
 */
public class BusinessStaticRuleMapping implements Serializable {
	
	private static final long serialVersionUID = -2684153129613707501L;

	private HashMap<String,StaticKeyValueBean> ruleMap = new HashMap<String,StaticKeyValueBean>();
	
	public BusinessStaticRuleMapping() {}
	
	/*
	 * Set named key value 
	 */
	public void setKeyValue(String keyName, String keyValue, String mapValue) {
		// A null key name or key value is not stored, but a null map value is. Setting a key name
		// that already exists replaces its pair.
		if (keyName == null || keyValue == null) {
			return;
		}
		ruleMap.put(keyName, new StaticKeyValueBean(keyValue, mapValue));
	}
	/*
	 * Get key value
	 */
	public String getKeyValue(String keyName) {
		if (ruleMap == null || keyName == null) {
			return null;
		}
		StaticKeyValueBean bean = ruleMap.get(keyName);
		return bean == null ? null : bean.getKeyValue();
	}
	/*
	 * Get map value
	 */
	public String getMapValue(String keyName) {
		if (ruleMap == null || keyName == null) {
			return null;
		}
		StaticKeyValueBean bean = ruleMap.get(keyName);
		return bean == null ? null : bean.getMapValue();
	}
}
