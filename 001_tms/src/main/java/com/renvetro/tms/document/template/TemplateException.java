/*
 * Checked exception for template loading and processing failures, optionally carrying a list of
 * validation errors that getErrorContent renders as one string.
 */
package com.renvetro.tms.document.template;

import java.util.Iterator;
import java.util.List;

public class TemplateException extends Exception {
	private static final long serialVersionUID = 6505126486147566790L;
	
	private List<Exception> errors;
	
	public TemplateException() {
	}

	public TemplateException(Throwable e) {
		super(e);
	}
	
	public TemplateException(String message) {
		super(message);
	}

	public TemplateException(String message, Throwable e) {
		super(message, e);
	}
	
	public TemplateException(String message, List<Exception> errors){
		super(message);
		this.errors = errors;
	}

	/**
	 * Appends each non-null error as "Validation Exception:" plus its class simple name and
	 * message, with no separator between entries.
	 */
	public String getErrorContent(){
		StringBuffer sb = new StringBuffer();
		for(Iterator<Exception> errorIterator = this.errors.iterator(); errorIterator.hasNext();){
			Exception error = errorIterator.next();
			if(error != null){
				sb.append("Validation Exception:"+error.getClass().getSimpleName()+":"+ error.getMessage());
			}
		}
		return sb.toString();
	}
	
}
