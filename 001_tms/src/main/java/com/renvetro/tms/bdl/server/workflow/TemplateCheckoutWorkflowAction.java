/*
 * Checks out a template revision by passing the domain ID, revision ID, acting user ID and
 * comments to TLWorkflowTemplateCheckout through the TLDataAccess singleton, after a validAction
 * check that accepts every request.
 */
package com.renvetro.tms.bdl.server.workflow;

import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.UserAccess;
import com.renvetro.tms.bdl.shared.WorkflowInstance;

/**
 *         TLWorkflowTemplateCheckout
 * 
 */
public class TemplateCheckoutWorkflowAction implements WorkflowActionInterface {

    @Override
    public void doAction(WorkflowInstance wi, UserAccess ua) throws Exception {
        if(!validAction(wi,ua)){
            throw new Exception("UserID: " + ua.getUserID() + " cannot Checkout this template: " + wi.getDomainElementRevisionID());
        }

        // Same four-value layout as the other template actions; executeSP gets the values by
        // position.
        Object[] input = new Object[] { wi.getDomainID(), wi.getDomainElementRevisionID(), ua.getUserID(), wi.getComments() };

        TLDataAccess.getInstance().executeSP(input, "TLWorkflowTemplateCheckout");
    }

    private boolean validAction(WorkflowInstance wi, UserAccess ua) {
        // no validation yet, every request is allowed
        return true;
    }
    
}
