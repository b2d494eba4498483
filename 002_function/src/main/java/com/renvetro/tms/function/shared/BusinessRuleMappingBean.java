package com.renvetro.tms.function.shared;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Provides static access to the business rule lookups.
 */
public class BusinessRuleMappingBean implements Serializable {

	/**
	 * ruleSet below starts null, and getValues in the data source fails until it is assigned.
	 */
	private static final long serialVersionUID = 7319393438459033419L;

	/**
	 * Rules keyed by rule name
	 */
	public static HashMap<String,BusinessStaticRule> ruleSet = null;
	

	
}
