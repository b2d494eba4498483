package com.renvetro.tms.bdl.shared;

/**
 * Possible status of the BDL.
 */
public enum BDLStatus {
	/**
	 * Declaration order fixes each constant's ordinal and compareTo order.
	 */
	NEW,
	APPROVED,
	REJECTED,
	PENDING,
	MODIFY
}
