/*
 * Renames a template in two checks and one call: the user must hold the template authorizer or
 * maintainer role, TLDataAccess.canRenameTemplate must accept the new name, and only then does
 * TLWorkflowRename receive the domain ID, element ID, user ID, comments and new name. Unlike the
 * other actions it works on the element ID, not the revision ID.
 */
package com.renvetro.tms.bdl.server.workflow;

import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.UserAccess;
import com.renvetro.tms.bdl.shared.WorkflowInstance;

/**
 *         TLWorkflowRename
 * 
 *         Renames a template; the new name is passed as the last parameter.
 * 
 */
public class TemplateRenameWorkflowAction implements WorkflowActionInterface {

    @Override
    public void doAction(WorkflowInstance wi, UserAccess ua) throws Exception {
        if (!validAction(wi, ua)) {
            throw new Exception("UserID: "
                    + ua.getUserID()
                    + " cannot Rename this template: "
                    + wi.getDomainElementRevisionID());
        }

        Object[] input = new Object[] {
            wi.getDomainID(),
            wi.getDomainElementID(),
            ua.getUserID(),
            wi.getComments(), 
            wi.getName()
        };

        TLDataAccess.getInstance().executeSP(input, "TLWorkflowRename");
    }

    private boolean validAction(WorkflowInstance wi, UserAccess ua) throws Exception {
        //
        // Only template authorizers and maintainers may rename,
        // and the data layer must accept the new name.
        //
        if (!(ua.isTemplateAuthorizer() || ua.isTemplateMaintainer())) {
            // Returning here skips the canRenameTemplate database call for users without either
            // role.
            return false;
        }
        // Exceptions from this call pass up through validAction and doAction, hence the throws
        // clause on validAction.
        return TLDataAccess.getInstance().canRenameTemplate(
                                              wi.getDomainID(), 
                                              wi.getDomainElementID(), 
                                              ua.getUserID(), 
                                              wi.getName());
    }
}
