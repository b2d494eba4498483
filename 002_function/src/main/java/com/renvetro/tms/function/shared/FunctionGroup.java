package com.renvetro.tms.function.shared;

/**
 * All current function groups
 */
public enum FunctionGroup {
	/**
	 * Reordering these constants changes their ordinal values and compareTo order.
	 */
	GENERIC,
	STRING,
	NUMBER,
	DATE,
	BOOLEAN,
	COLLECTION
}
