package com.renvetro.tms.bdl.server.workflow;

import com.renvetro.tms.bdl.shared.UserAccess;
import com.renvetro.tms.bdl.shared.WorkflowInstance;

/**
 * No Op
 * 
 */
public class BDLEditWorkflowAction implements WorkflowActionInterface{

    @Override
    public void doAction(WorkflowInstance wi, UserAccess ua) throws Exception {
        // NO OP for edit at this time
    }

}
