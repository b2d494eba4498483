package com.renvetro.tms.bdl.shared;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class supports static key based associations between sets of values.
 * The general definition of the mapping is done through 'registering' key names
 * when instantiating the object.
 * Then for each key:
 * in a loop one can call 'addRuleMapping' providing the 'key' and 'map' values
 * and at the end more mapping between keys will be defined
 */
public class BusinessStaticRule implements Serializable {
	private static final long serialVersionUID = -5431734875193433354L;
	private String name = null;
	private String description = null;
	private String[] keyNames = null;
	/**
	 * Stays null until the first accepted addRuleMapping, so the value getters return null rather
	 * than an empty array until then.
	 */
	private ArrayList<BusinessStaticRuleMapping> ruleValues = null;

	/**
	 * default constructor needed for serialization
	 */
	public BusinessStaticRule() {
		
	}
	
	/**
	 * constructor for specifying the name, description and static values for the keys
	 * @param name the name of the static rule
	 * @param description the description of the static rule
	 * @param keyNames the static key names for which rules will be defined
	 */
	public BusinessStaticRule(String name, String description, String[] keyNames) {
		this.name = name;
		this.description = description;
		this.keyNames = keyNames;
	}
	
	/**
	 * get the name of this rule
	 * @return the name of this rule
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * get the description of this rule
	 * @return the description of this rule
	 */
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * get the name of the static key fields
	 * @return the static key names
	 */
	public String[] getKeys() {
		return this.keyNames;
	}
	
	/**
	 * add a rule mapping one set of values to another one
	 * @param keyValues the values to used to map to 'mapValues'
	 * @param mapValues the values that correspond to the 'keyValues' @see keyValues
	 */
	public void addRuleMapping(String[] keyValues, String[] mapValues) {
		// A pair with a null array or with arrays of different lengths is dropped without any
		// error.
		if(keyValues == null || mapValues == null || keyValues.length != mapValues.length) {
			return;  
		}
		if(this.ruleValues == null) {
			this.ruleValues = new ArrayList<BusinessStaticRuleMapping>();
		}
		BusinessStaticRuleMapping brm = new BusinessStaticRuleMapping();
		int idx = 0;
		// Position i of both arrays is stored under keyNames[i]. Example: keyNames {"CCY","BOOK"},
		// keys {"USD","B1"}, maps {"X","Y"} gives CCY: USD->X and BOOK: B1->Y. Arrays longer than
		// keyNames throw ArrayIndexOutOfBoundsException.
		for(String k : keyValues) {
			brm.setKeyValue(this.keyNames[idx], k, mapValues[idx++]);
		}
		this.ruleValues.add(brm);
	}
	
	/**
	 * get a set of key values for a given key name
	 * the key names used should be Static Keys which are predefined defined at construction time
	 * @param keyName the key name for which the set of values should be returned
	 * 		@see #BusinessStaticRule(String, String, String[])
	 * @return the set of key values for given 'keyName'
	 */
	public String[] getKeyValues(String keyName) {
		if(this.ruleValues == null || keyName == null) {
			return null;
		}
		int idx = 0;
		// There is one slot per mapping in insertion order, aligned with getMapValues. A slot is
		// null where a mapping has no value for keyName.
		String[] result = new String[this.ruleValues.size()];
		for(BusinessStaticRuleMapping brm: this.ruleValues) {
			result[idx++] = brm.getKeyValue(keyName);
		}
		return result;
	}
	
	/**
	 * get a set of mapped values for a given key name
	 * the key names used should be Static Keys which are predefined defined at construction time
	 * @param keyName the key name for which the set of mapped values should be returned
	 * 		@see #BusinessStaticRule(String, String, String[])
	 * @return the set of mapped values for given 'keyName'
	 */
	public String[] getMapValues(String keyName) {
		if(this.ruleValues == null || keyName == null) {
			return null;
		}
		int idx = 0;
		String[] result = new String[this.ruleValues.size()];
		for(BusinessStaticRuleMapping brm: this.ruleValues) {
			result[idx++] = brm.getMapValue(keyName);
		}
		return result;
	}
	
	/**
	 * tells if any mapping exits
	 * @return true if mapping exists, otherwise false
	 */
	public boolean hasValues() {
		if(this.ruleValues != null && !this.ruleValues.isEmpty()) {
			return true;
		}
		return false;
	}
}
