package com.renvetro.tms.document.generation;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Base of the generation input services: the naming context of the system that serves the remote
 * beans they call. Settings (system properties): tms.ejb.contextFactory, the initial context
 * factory of that system, and tms.ejb.providerUrl, its address.
 */
public abstract class AbstractGenerationInputService implements GenerationInputService {

	protected Context initializeInitialContext() throws NamingException {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, System.getProperty("tms.ejb.contextFactory",
				"com.citigroup.ejb.standin.PaperTransformationInitialContextFactory"));
		env.put(Context.PROVIDER_URL, System.getProperty("tms.ejb.providerUrl", "001_tms/conf/confirmations/"));
		return new InitialContext(env);
	}
}
