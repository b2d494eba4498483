/*
 * Holds one ConfirmationState row as values keyed by ConfirmationStateComponents, built against a
 * shared definition in its constructor. The setter and getter narrow the superclass key type to
 * this table's columns. The named getters each read one column and cast the result to the type
 * that the column's sample value declares.
 */
package com.renvetro.tms.bdl.shared.dbobject.cfdb;

import com.renvetro.tms.bdl.shared.dbobject.AbstractClientDataObject;

@SuppressWarnings("serial")
public class ConfirmationStateDataObject extends AbstractClientDataObject {

    public ConfirmationStateDataObject()
    {
        // Every instance is built against the same CONFIRMATION_STATE_DEFINITION constant.
        super(ConfirmationStateDefinition.CONFIRMATION_STATE_DEFINITION);
    }

    /**
     * Takes only this table's components as keys. A value whose type differs from the column's
     * sample is not rejected here, but the casting getters below would then fail on it.
     */
    public void setValue(
            ConfirmationStateComponents componentObject, Object value)
    {
        super.setValue(componentObject, value);
    }

    public Object getValue(ConfirmationStateComponents componentObject)
    {
        return super.getValue(componentObject);
    }

    /**
     * getClassName and getObjectName return the same literal.
     */
    @Override
	public String getClassName()
    {
        return "ConfirmationStateDataObject";
    }

	public String getObjectName()
    {
        return "ConfirmationStateDataObject";
    }

    public Integer getDeal() {
        return (Integer) this.getValue(ConfirmationStateComponents.DEAL);
    }

    public Integer getTransactionID() {
        return (Integer) this.getValue(ConfirmationStateComponents.TRANSACTION_I_D);
    }

    /**
     * Reads STATE_VERSION_NUMBER, not STATE_NUMBER.
     */
    public Integer getVersion() {
        return (Integer) this.getValue(ConfirmationStateComponents.STATE_VERSION_NUMBER);
    }

    public Integer getCurrentTicketID() {
        return (Integer) this.getValue(ConfirmationStateComponents.CURRENT_TICKET_I_D);
    }

    /**
     * Null when CONFIRMATION_STATUS holds null, which the column allows.
     */
    public Integer getConfirmationStatus() {
        return (Integer) this.getValue(ConfirmationStateComponents.CONFIRMATION_STATUS);
    }

    public String getProduct() {
        return (String) this.getValue(ConfirmationStateComponents.PRODUCT);
    }

    public String getState() {
        return (String) this.getValue(ConfirmationStateComponents.STATE);
    }

    public String getOperationsCenter() {
        return (String) this.getValue(ConfirmationStateComponents.OPERATIONS_CENTER);
    }

    /**
     * Joins the confirm ID, deal and transaction ID with colons, so 1001, 7 and 3 give "1001:7:3".
     * It calls toString on each value, so all three must be set, even though DEAL and
     * TRANSACTION_I_D allow null.
     */
    public String getTicketDealTxn() {

        return this.getValue(ConfirmationStateComponents.CONFIRM_I_D).toString() +
                ":" +
                this.getValue(ConfirmationStateComponents.DEAL).toString() +
                ":" +
                this.getValue(ConfirmationStateComponents.TRANSACTION_I_D).toString();

    }

    public String getWorkflowStep() {
        return (String) this.getValue(ConfirmationStateComponents.WORKFLOW_STEP);
    }

    public String getBusinessLine() {
        return (String)this.getValue(ConfirmationStateComponents.BUSINESS_LINE);
    }

    /**
     * Reads TRADE_DESK.
     */
    public String getTradingDesk() {
        return (String)this.getValue(ConfirmationStateComponents.TRADE_DESK);
    }

    public String getSalesDesk() {
        return (String)this.getValue(ConfirmationStateComponents.SALES_DESK);
    }

    public String getTrader() {
        return (String)this.getValue(ConfirmationStateComponents.TRADER);
    }

    public String getSalesperson() {
        return (String)this.getValue(ConfirmationStateComponents.SALES_PERSON);
    }
}
