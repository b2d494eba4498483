package com.renvetro.tms.bdl.shared;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Internal class for supporting storage of the static mapping rules
 */
public class BusinessStaticRuleMapping implements Serializable {
	private static final long serialVersionUID = -2684153129613707501L;
	/**
	 * One pair per key name; setting the same key name again replaces the earlier pair.
	 */
	private HashMap<String, StaticKeyValueBean> ruleMap = new HashMap<String, StaticKeyValueBean>(); 

	/**
	 * add a mapping between keyvalue and mapValue for a given key
	 * @param keyName the key name for the value that is mapped to other values
	 * @param keyValue the value for the given 'keyName'
	 * @param mapValue the value which corresponds to the 'keyValue'
	 */
	public void setKeyValue(String keyName, String keyValue, String mapValue) {
		// A null key value leaves this key name unset, while a null map value is stored as is.
		if(keyName == null || keyValue == null) {
			return;
		}
		this.ruleMap.put(keyName, new StaticKeyValueBean(keyValue, mapValue));
	}
	
	/**
	 * get a value for a given static key name
	 * @param keyName the key name for which value is returned
	 * @return the value for a given static key 'keyName'
	 */
	public String getKeyValue(String keyName) {
		if(this.ruleMap == null || keyName == null) {
			return null;
		}
		StaticKeyValueBean bean = this.ruleMap.get(keyName);
		return bean == null ? null : bean.getKeyValue();
	}
	
	/**
	 * get a mapped value for a given static key name 
	 * @param keyName the key name for which value is mapped 
	 * @return the mapped value for a given key 'keyName'
	 */
	public String getMapValue(String keyName) {
		if(this.ruleMap == null || keyName == null) {
			return null;
		}
		StaticKeyValueBean bean = this.ruleMap.get(keyName);
		return bean == null ? null : bean.getMapValue();
	}
}
