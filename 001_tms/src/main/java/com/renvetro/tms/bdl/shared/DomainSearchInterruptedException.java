package com.renvetro.tms.bdl.shared;

/*
 * For error handling when an interrupt occurs in a thread like the search thread. 
 */

public class DomainSearchInterruptedException extends Exception{
	/**
	 * Checked exception with no message or cause.
	 */
	private static final long serialVersionUID = 5359018672641753580L;

}
