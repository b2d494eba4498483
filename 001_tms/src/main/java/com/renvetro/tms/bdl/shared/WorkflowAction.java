package com.renvetro.tms.bdl.shared;

import java.io.Serializable;

/**
 * An action allowed in a workflow state: the class that performs it (a WorkflowActionInterface),
 * the state it leads to and whether it needs a comment or a refresh of the workflow list.
 */
public class WorkflowAction implements Serializable {

	private static final long serialVersionUID = -3026239342489546536L;

	private WorkflowActionTypes name = null;
	/**
	 * Fully qualified name of the class implementing WorkflowActionInterface.
	 */
	private String actionClass = null;
	private WorkflowStateTypes nextState = null;
	private boolean commentRequired = false;
	private boolean workflowRefreshRequired = false;

	public WorkflowAction() { }

	/**
	 * @return the name
	 */
	public WorkflowActionTypes getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(WorkflowActionTypes name) {
		this.name = name;
	}

	/**
	 * @return the actionClass
	 */
	public String getActionClass() {
		return actionClass;
	}

	/**
	 * @param actionClass the actionClass to set
	 */
	public void setActionClass(String actionClass) {
		this.actionClass = actionClass;
	}

	/**
	 * @return the nextState
	 */
	public WorkflowStateTypes getNextState() {
		return nextState;
	}

	/**
	 * @param nextState the nextState to set
	 */
	public void setNextState(WorkflowStateTypes nextState) {
		this.nextState = nextState;
	}

	/**
	 * @return the commentRequired
	 */
	public boolean isCommentRequired() {
		return commentRequired;
	}

	/**
	 * @param commentRequired the commentRequired to set
	 */
	public void setCommentRequired(boolean commentRequired) {
		this.commentRequired = commentRequired;
	}

	/**
	 * @return the workflowRefreshRequired
	 */
	public boolean isWorkflowRefreshRequired() {
		return workflowRefreshRequired;
	}

	/**
	 * @param workflowRefreshRequired the workflowRefreshRequired to set
	 */
	public void setWorkflowRefreshRequired(boolean workflowRefreshRequired) {
		this.workflowRefreshRequired = workflowRefreshRequired;
	}
}
