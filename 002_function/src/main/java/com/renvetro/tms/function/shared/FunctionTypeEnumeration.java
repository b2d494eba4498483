package com.renvetro.tms.function.shared;

/**
 * Existing function types
 */
public enum FunctionTypeEnumeration {
	/**
	 * Reordering these constants changes their ordinal values and compareTo order.
	 */
	CONDITIONAL,
	ENRICHMENT
}
