/*
 * Named boolean constants for a component's primary-key flag; IS_KEY is true.
 */
package com.renvetro.tms.bdl.shared.dbobject;

public interface KeyAttribute {
	public static final boolean IS_KEY = true;
	public static final boolean NOT_A_KEY = false;
}
