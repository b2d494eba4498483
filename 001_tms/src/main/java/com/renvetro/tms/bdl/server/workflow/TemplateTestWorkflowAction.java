/*
 * Does nothing for the template test action; doAction returns immediately with no database call or
 * check.
 */
package com.renvetro.tms.bdl.server.workflow;

import com.renvetro.tms.bdl.shared.UserAccess;
import com.renvetro.tms.bdl.shared.WorkflowInstance;

/**
 * No op
 * 
 */
public class TemplateTestWorkflowAction implements WorkflowActionInterface {

    @Override
    public void doAction(WorkflowInstance wi, UserAccess ua) throws Exception {
        return;
    }

}
