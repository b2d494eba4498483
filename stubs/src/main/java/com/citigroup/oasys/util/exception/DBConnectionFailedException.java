/*
 * Stand-in for the outside database client's exception (not served by any registry).
 */
package com.citigroup.oasys.util.exception;

public class DBConnectionFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public DBConnectionFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
