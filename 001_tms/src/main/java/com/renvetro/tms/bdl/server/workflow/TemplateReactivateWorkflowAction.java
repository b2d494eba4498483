/*
 * Reactivates a template revision in two database calls: validAction asks TLDataAccess whether the
 * TLValidateWorkflowReactivate procedure allows it, and only then are the domain ID, revision ID,
 * user ID and comments passed to TLCreateReactivate. A refused check throws before the second
 * procedure runs.
 */
package com.renvetro.tms.bdl.server.workflow;

import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.UserAccess;
import com.renvetro.tms.bdl.shared.WorkflowInstance;

/**
 * TLCreateReactivate
 * 
 *         The request is first checked with the
 *         TLValidateWorkflowReactivate procedure.
 * 
 */
public class TemplateReactivateWorkflowAction implements
        WorkflowActionInterface {

    @Override
    public void doAction(WorkflowInstance wi, UserAccess ua) throws Exception {
        if (!validAction(wi, ua)) {
            throw new Exception("UserID: " + ua.getUserID()
                    + " cannot Reactivate this template: "
                    + wi.getDomainElementRevisionID());
        }

        Object[] input = new Object[] { wi.getDomainID(),
                wi.getDomainElementRevisionID(), ua.getUserID(),
                wi.getComments() };

        TLDataAccess.getInstance().executeSP(input, "TLCreateReactivate");
    }

    private boolean validAction(WorkflowInstance wi, UserAccess ua) {
        // The whole instance and user are handed over here, unlike executeSP below, which receives
        // only four chosen values.
        return TLDataAccess.getInstance()
                .isWorkflowActionValid(wi, ua, "TLValidateWorkflowReactivate");
    }
}
