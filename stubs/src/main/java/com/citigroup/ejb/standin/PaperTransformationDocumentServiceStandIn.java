/*
 * Stand-in for a session of the other system's paper transformation document service (an EJB, not
 * served by any registry): answers the deal XML of a confirmation from the file
 * <folder>/<confirmation id>.xml; an id without a file is a RemoteException.
 */
package com.citigroup.ejb.standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

import com.citigroup.ejb.PaperTransformationDocumentService;

public class PaperTransformationDocumentServiceStandIn implements PaperTransformationDocumentService {

	private final Path folder;

	public PaperTransformationDocumentServiceStandIn(Path folder) {
		this.folder = folder;
	}

	@Override
	public String createTransformedDocFromConfirmID(int confirmID) throws RemoteException {
		Path file = folder.resolve(confirmID + ".xml");
		try {
			return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RemoteException("No deal XML for confirmation " + confirmID + ": " + file, e);
		}
	}

	/** Ends the session; it holds nothing. */
	@Override
	public void remove() {
	}

	@Override
	public EJBHome getEJBHome() throws RemoteException {
		throw new RemoteException("Not supported by the stand-in");
	}

	@Override
	public Object getPrimaryKey() throws RemoteException {
		throw new RemoteException("Not supported by the stand-in");
	}

	@Override
	public Handle getHandle() throws RemoteException {
		throw new RemoteException("Not supported by the stand-in");
	}

	@Override
	public boolean isIdentical(EJBObject other) {
		return this == other;
	}
}
