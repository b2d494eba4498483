/*
 * Stand-in for the remote interface of another system's paper transformation document service
 * (an EJB; not served by any registry). Only the members the callers use; remove() comes from
 * EJBObject.
 */
package com.citigroup.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface PaperTransformationDocumentService extends EJBObject {

	/**
	 * Returns the deal XML of the confirmation with the given id.
	 */
	String createTransformedDocFromConfirmID(int confirmID) throws RemoteException;
}
