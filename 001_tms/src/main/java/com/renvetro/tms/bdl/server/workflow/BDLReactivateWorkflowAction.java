package com.renvetro.tms.bdl.server.workflow;

import com.renvetro.tms.bdl.shared.UserAccess;
import com.renvetro.tms.bdl.shared.WorkflowInstance;

public class BDLReactivateWorkflowAction implements WorkflowActionInterface{

    @Override
    public void doAction(WorkflowInstance wi, UserAccess ua) throws Exception {
        // NO OP for reactivate at this time
    }

}
