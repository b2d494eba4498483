package com.renvetro.tms.bdl.server.workflow;

import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.UserAccess;
import com.renvetro.tms.bdl.shared.WorkflowInstance;

/**
 * TLWorkflowRollback
 * 
 *         Rolls back a BDL revision through the stored procedure.
 * 
 */
public class BDLRollbackWorkflowAction implements WorkflowActionInterface{

    @Override
    public void doAction(WorkflowInstance wi, UserAccess ua) throws Exception {
        if (!validAction(wi, ua)) {
            throw new Exception("UserID: " + ua.getUserID() + " cannot Rollback this BDL: " + wi.getDomainElementRevisionID());
        }
        
        Object[] input = new Object[] {wi.getDomainID(),wi.getDomainElementRevisionID(),ua.getUserID(),wi.getComments()};
        
        TLDataAccess.getInstance().executeSP(input,"TLWorkflowRollback");
    }
    
    /**
     * @param wi
     * @param ua
     * @return always true, no validation yet
     */
    private boolean validAction(WorkflowInstance wi, UserAccess ua){
        return true;
    }

}
