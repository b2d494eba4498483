/*
 * Checked exception signalling that a requested template does not exist; it only adds the standard
 * Exception constructors, taking a message, a cause, both or neither.
 */
package com.renvetro.tms.document.processor.validation;

/**
 * Exception for the non-existent template.
 * 
 */
public class TemplateNotExistException extends Exception {
    private static final long serialVersionUID = -1108532685230959229L;

    public TemplateNotExistException() {

    }

    public TemplateNotExistException(Throwable cause) {
        super(cause);
    }

    public TemplateNotExistException(String message) {
        super(message);
    }

    public TemplateNotExistException(String message, Throwable cause) {
        super(message, cause);
    }
}
