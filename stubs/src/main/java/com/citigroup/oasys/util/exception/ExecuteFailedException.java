/*
 * Stand-in for the outside database client's exception (not served by any registry).
 */
package com.citigroup.oasys.util.exception;

import java.sql.SQLException;

public class ExecuteFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExecuteFailedException(SQLException cause, String message) {
		super(message, cause);
	}
}
