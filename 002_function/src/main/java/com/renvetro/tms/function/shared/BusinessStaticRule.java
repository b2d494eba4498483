/*
 * Holds one business static rule: its name, description, ordered key names, and a list of rows. In
 * each row, every key name maps to a key value and its mapped value. addRuleMapping appends rows
 * built by matching positions against keyNames. getKeyValues and getMapValues read one key name's
 * entries across all rows, in insertion order.
 */
package com.renvetro.tms.function.shared;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bean class classifying a unique business static rule instance.
 */
public class BusinessStaticRule implements Serializable {

	private static final long serialVersionUID = -5431734875193433354L;

	private String name = null;
	private String description = null;
	private String[] keyNames = null;
	private ArrayList<BusinessStaticRuleMapping> ruleValues = null;
	
	public BusinessStaticRule() {
		
	}
	
	/**
	 * Constructor
	 * @param name
	 * @param description
	 * @param keyNames
	 */
	public BusinessStaticRule(String name, String description, String[] keyNames) {
		this.name = name;
		this.description = description;
		this.keyNames = keyNames;
	}
	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}
	public String[] getKeys() {
		return keyNames;
	}
	/*
	 * Add Business Rule Mapping
	 */
	public void addRuleMapping(String[] keyValues, String[] mapValues) {
		// A row with missing arrays or arrays of unequal length is silently skipped. keyValues
		// must also be no longer than keyNames, or the loop indexes past keyNames.
		if (keyValues == null || mapValues == null || keyValues.length != mapValues.length) {
			// must have both key and map values
			return;
		}
		if (ruleValues == null) {
			ruleValues = new ArrayList<BusinessStaticRuleMapping>();
		}
		BusinessStaticRuleMapping brm = new BusinessStaticRuleMapping();
		int idx = 0;
		for (String k : keyValues) {
			// With keyNames {"CCY","CTRY"}, keyValues {"USD","US"} and mapValues {"1","2"}, the
			// row maps CCY to (USD, 1) and CTRY to (US, 2). idx++ moves the position on for the
			// next key.
			brm.setKeyValue(keyNames[idx], k, mapValues[idx++]);
		}
		ruleValues.add(brm);
	}
	/*
	 * Get key values
	 */
	public String[] getKeyValues(String keyName) {
		// Returns null before any row is added. Otherwise the array has one slot per row, and a
		// slot is null where that row has no entry for the key name.
		if (ruleValues == null || keyName == null) {
			return null;
		}
		int idx = 0;
		String[] result = new String[ruleValues.size()];
		for (BusinessStaticRuleMapping brm : ruleValues) {
			result[idx++] = brm.getKeyValue(keyName);
		}
		return result;
	}
	/*
	 * Get map values
	 */
	public String[] getMapValues(String keyName) {
		if (ruleValues == null || keyName == null) {
			return null;
		}
		int idx = 0;
		String[] result = new String[ruleValues.size()];
		for (BusinessStaticRuleMapping brm : ruleValues) {
			result[idx++] = brm.getMapValue(keyName);
		}
		return result;
	}
	
	/**
	 * True only once at least one row has been added.
	 */
	public boolean hasValues() {
		if (ruleValues != null && !ruleValues.isEmpty()) {
			return true;
		}
		return false;
	}
}
