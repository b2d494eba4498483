/*
 * An unchecked exception whose message is the bundle's not-found text with the requested function
 * ID filled in.
 */
package com.renvetro.tms.function;

public class FunctionNotFoundExceoption extends RuntimeException{
	
	private static final long serialVersionUID = -9105445057948916966L;
	
	public FunctionNotFoundExceoption(String functionID){
		super(FunctionMessageBundle.getMessage(FunctionMessageConstants.FUNCTION_NOT_FOUND_MESSAGE, functionID));
	}

}
