/*
 * Deletes a template revision by sending the domain ID, revision ID, user ID and comments to the
 * TLWorkflowDelete stored procedure, guarded by validAction, which as written accepts every
 * request.
 */
package com.renvetro.tms.bdl.server.workflow;

import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.UserAccess;
import com.renvetro.tms.bdl.shared.WorkflowInstance;

/**
 *         TLWorkflowDelete
 * 
 *         Checks valid actions before flowing to the proc
 * 
 */
public class TemplateDeleteWorkflowAction implements WorkflowActionInterface {

    @Override
    public void doAction(WorkflowInstance wi, UserAccess ua) throws Exception {
        if (!validAction(wi, ua)) {
            throw new Exception("UserID: " + ua.getUserID() + " cannot Delete Template Revision: " + wi.getDomainElementRevisionID());
        }
        Object[] input = new Object[] { wi.getDomainID(), wi.getDomainElementRevisionID(), ua.getUserID(), wi.getComments() };

        TLDataAccess.getInstance().executeSP(input, "TLWorkflowDelete");

    }

    /**
     * Returns true for every input, so the delete always reaches executeSP and any refusal inside
     * doAction can only come from that call.
     */
    private boolean validAction(WorkflowInstance wi, UserAccess ua) {
        return true;
    }

}
