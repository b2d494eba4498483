/*
 * Stand-in for the remote home interface of another system's paper transformation document
 * service (an EJB looked up as ejb/PaperTransformationDocumentServiceHome; not served by any
 * registry). Only the members the callers use.
 */
package com.citigroup.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface PaperTransformationDocumentServiceHome extends EJBHome {

	/**
	 * Creates a session of the remote service.
	 */
	PaperTransformationDocumentService create() throws RemoteException, CreateException;
}
