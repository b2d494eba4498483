package com.renvetro.tms.bdl.shared;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A state of a configured workflow and the actions allowed in it, in configuration order.
 */
public class WorkflowState implements Serializable {

	private static final long serialVersionUID = -651203574895259915L;

	private WorkflowStateTypes name = null;
	private String description = null;
	private ArrayList<WorkflowAction> workflowActions = new ArrayList<WorkflowAction>();

	public WorkflowState() { }

	/**
	 * @return the name
	 */
	public WorkflowStateTypes getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(WorkflowStateTypes name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Appends an action after the actions added before.
	 */
	public void addWorkflowAction(WorkflowAction workflowAction) {
		workflowActions.add(workflowAction);
	}

	/**
	 * @return the actions in configuration order (the live list)
	 */
	public ArrayList<WorkflowAction> getWorkflowActions() {
		return workflowActions;
	}
}
