/*
 * Named boolean constants for a component's allowNull flag; NULL permits null column values.
 */
package com.renvetro.tms.bdl.shared.dbobject;

public interface NullAttribute {

	public static final boolean NULL = true;
	public static final boolean NOT_NULL = false;
}
