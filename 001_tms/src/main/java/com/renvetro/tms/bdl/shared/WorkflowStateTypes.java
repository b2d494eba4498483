package com.renvetro.tms.bdl.shared;

/**
 * The workflow states of a domain element revision. The ordinal is the StateID stored in the
 * database, so the order must not change.
 */
public enum WorkflowStateTypes {
	NEW_MODIFY,
	SUBMITTED,
	AUTHORISED,
	REJECTED,
	CANCELLED,
	DELETED;
}
