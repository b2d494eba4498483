/*
 * Gives typed access to one ConfirmationBrowser record. The constructor binds it to the shared
 * ConfirmationBrowserDefinition, and setValue and getValue pass straight to the base class while
 * accepting only ConfirmationBrowserComponents keys.
 */
package com.renvetro.tms.bdl.shared.dbobject.cfdb;

import com.renvetro.tms.bdl.shared.dbobject.AbstractClientDataObject;

/**
 * This class provides access to the values in a data object of type ConfirmationBrowser.
 *
 */
public class ConfirmationBrowserDataObject extends AbstractClientDataObject {

    public ConfirmationBrowserDataObject() {
        super(ConfirmationBrowserDefinition.CONFIRMATION_BROWSER_DEFINITION);
    }

    public void setValue(ConfirmationBrowserComponents componentObject, Object value) {
        super.setValue(componentObject, value);
    }

    public Object getValue(ConfirmationBrowserComponents componentObject) {
        return super.getValue(componentObject);
    }

    /**
     * Returns a fixed literal rather than the runtime class name, so any subclass reports this
     * name too.
     */
    public String getClassName() {
        return "ConfirmationBrowserDataObject";
    }
}
