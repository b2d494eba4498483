package com.renvetro.tms.bdl.shared;

/**
 * The workflow actions. The ordinal is the Action stored in the database, so the order must not
 * change.
 */
public enum WorkflowActionTypes {
	CREATE,
	SAVE,
	SUBMIT,
	APPROVE,
	REJECT,
	ROLLBACK,
	CHECKOUT,
	CANCEL,
	DELETE,
	REACTIVATE,
	RENAME,
	VIEW,
	EDIT,
	DETAILS,
	TEST;
}
