package com.renvetro.tms.bdl.server.workflow;

import com.renvetro.tms.bdl.shared.UserAccess;
import com.renvetro.tms.bdl.shared.WorkflowInstance;

/**
 * A workflow step performed by a user on a workflow instance.
 * 
 */
public interface WorkflowActionInterface {

    public void doAction(WorkflowInstance wi, UserAccess ua) throws Exception;


}
