/*
 * Stand-in for the naming service of the other system that serves the paper transformation document
 * service (not served by any registry): an initial context factory whose context serves the home
 * under ejb/PaperTransformationDocumentServiceHome. The provider URL is the folder that holds the
 * deal XML of each confirmation (<folder>/<confirmation id>.xml).
 */
package com.citigroup.ejb.standin;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class PaperTransformationInitialContextFactory implements InitialContextFactory {

	private static final String HOME_NAME = "ejb/PaperTransformationDocumentServiceHome";

	@Override
	public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
		Object url = environment.get(Context.PROVIDER_URL);
		if (url == null) {
			throw new NamingException(Context.PROVIDER_URL + " (the deal XML folder) is not set");
		}
		final Path folder = Paths.get(url.toString());
		// a context that is never initialised from the environment: it only looks up the home
		return new InitialContext(true) {
			@Override
			public Object lookup(String name) throws NamingException {
				if (!HOME_NAME.equals(name)) {
					throw new NameNotFoundException(name);
				}
				return new PaperTransformationDocumentServiceHomeStandIn(folder);
			}

			@Override
			public void close() {
			}
		};
	}
}
