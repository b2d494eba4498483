/*
 * Stand-in for the other system's home of the paper transformation document service (an EJB home,
 * not served by any registry): creates sessions that read the deal XML from a folder.
 */
package com.citigroup.ejb.standin;

import java.nio.file.Path;
import java.rmi.RemoteException;

import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

import com.citigroup.ejb.PaperTransformationDocumentService;
import com.citigroup.ejb.PaperTransformationDocumentServiceHome;

public class PaperTransformationDocumentServiceHomeStandIn implements PaperTransformationDocumentServiceHome {

	private final Path folder;

	public PaperTransformationDocumentServiceHomeStandIn(Path folder) {
		this.folder = folder;
	}

	@Override
	public PaperTransformationDocumentService create() {
		return new PaperTransformationDocumentServiceStandIn(folder);
	}

	@Override
	public void remove(Handle handle) throws RemoteException {
		throw new RemoteException("Not supported by the stand-in");
	}

	@Override
	public void remove(Object primaryKey) throws RemoteException {
		throw new RemoteException("Not supported by the stand-in");
	}

	@Override
	public EJBMetaData getEJBMetaData() throws RemoteException {
		throw new RemoteException("Not supported by the stand-in");
	}

	@Override
	public HomeHandle getHomeHandle() throws RemoteException {
		throw new RemoteException("Not supported by the stand-in");
	}
}
