/*
 * Signals a failed template-processing step. It can wrap a cause, or carry a list of validation
 * exceptions that getErrorContent joins into one text, each written as the exception's simple
 * class name plus its message.
 */
package com.renvetro.tms.document.processor;

import java.util.Iterator;
import java.util.List;

public class ProcessException extends Exception {

	private static final long serialVersionUID = -1108532685230959229L;

	/**
	 * Set only by the message-and-list constructor; the other constructors leave it null.
	 */
	private List<Exception> errors;
	
	public ProcessException() {
	}

	public ProcessException(Throwable e) {
		super(e);
	}
	
	public ProcessException(String message) {
		super(message);
	}

	public ProcessException(String message, Throwable e) {
		super(message, e);
	}
	
	public ProcessException(String message,List<Exception> errors) {
		super(message);
		this.errors = errors;
	}
	
	public String getErrorContent(){
		StringBuffer sb = new StringBuffer();
		for(Iterator iterator = errors.iterator();iterator.hasNext();){
			Object error = iterator.next();
			if(error instanceof Exception){
				sb.append("Validation Exception:" + ((Exception)error).getClass().getSimpleName()+":" + ((Exception)error).getMessage());
			}
			
		}
	return sb.toString();
	}
}
