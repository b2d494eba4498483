package com.renvetro.tms.function.shared;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Provides static access to the business rule lookups.
 */
public class BusinessRuleMappingBean implements Serializable {

	private static final long serialVersionUID = 7319393438459033419L;

	/**
	 * Rules keyed by rule name, handed on by the server's StaticRuleMapping when it starts
	 */
	public static HashMap<String,BusinessStaticRule> ruleSet = null;
	

	
}
