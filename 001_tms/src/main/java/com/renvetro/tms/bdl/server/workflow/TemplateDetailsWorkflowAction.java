package com.renvetro.tms.bdl.server.workflow;

import com.renvetro.tms.bdl.shared.UserAccess;
import com.renvetro.tms.bdl.shared.WorkflowInstance;

/**
 *         No Op
 * 
 *         Action taken when Details are viewed
 * 
 */
public class TemplateDetailsWorkflowAction implements WorkflowActionInterface {

    @Override
    public void doAction(WorkflowInstance wi, UserAccess ua) throws Exception {
        // NO OP for Details at this time
    }

}
