/*
 * Collects the parameter errors found while validating one function under a single checked
 * exception. Its message is the bundle's validation text for that function, followed by each
 * collected message. The constructor is protected, so only subclasses or this package create it.
 */
package com.renvetro.tms.function;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 
 * This exception wrap all the FunctionInvalidParameterException
 *
 */
public class FunctionValidationException extends Exception {
	
	private static final long serialVersionUID = -8853136765541585600L;
	private Collection<Exception> exceptions = new ArrayList<Exception>();

	private String aMessage = null;

	protected FunctionValidationException(String function) {
		aMessage = FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_VALIDATION, function);
	}

	/**
	 * Each collected message goes on its own carriage-return-separated line. With nothing added,
	 * only the base message is returned.
	 */
	@Override
	public String getMessage(){
		StringBuffer message = new StringBuffer(aMessage);
		for(Exception ex: exceptions){
			message.appendCodePoint('\r');
			message.append(ex.getMessage());
		}
		return message.toString();
	}

	public void addException(Exception ex) {
		exceptions.add(ex);
	}

	public Collection<Exception> getExceptions() {
		return exceptions;
	}

}
