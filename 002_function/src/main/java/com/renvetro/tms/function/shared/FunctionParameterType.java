/*
 * Lists the value types a function parameter or result can have.
 */
package com.renvetro.tms.function.shared;

public enum FunctionParameterType {
	STRING,
	DOUBLE,
	INTEGER,
	DATE,
	BOOLEAN,
	COLLECTION,
	OBJECT
}
