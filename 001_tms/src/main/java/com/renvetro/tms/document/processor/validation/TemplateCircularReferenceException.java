/*
 * Checked exception that carries a TemplateCircularReference: the constructor taking one uses its
 * toString as the message and keeps the object, so callers can read each field through
 * getTemplateCircularReference.
 */
package com.renvetro.tms.document.processor.validation;

/**
 * TemplateCircularReference exception.
 * 
 */
public class TemplateCircularReferenceException extends Exception {
    private static final long serialVersionUID = -1108532685230959229L;

    private TemplateCircularReference circularReference;

    public TemplateCircularReferenceException() {

    }

    public TemplateCircularReferenceException(Throwable cause) {
        super(cause);
    }

    public TemplateCircularReferenceException(TemplateCircularReference circularReference) {
        super(circularReference.toString());
        this.circularReference = circularReference;
    }

    public TemplateCircularReferenceException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Returns null unless the exception was built with the TemplateCircularReference constructor.
     */
    public TemplateCircularReference getTemplateCircularReference() {
        return circularReference;
    }
}
