package com.renvetro.tms.bdl.shared;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A workflow of a domain as configured in the domain's WorkflowConfig.xml: the element type it
 * applies to and its states in configuration order.
 */
public class Workflow implements Serializable {

	private static final long serialVersionUID = -2875293200062377941L;

	private String name = null;
	private String description = null;
	private FieldTypeEnumeration type = null;
	private ArrayList<WorkflowState> workflowStates = new ArrayList<WorkflowState>();

	public Workflow() { }

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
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
	 * @return the type
	 */
	public FieldTypeEnumeration getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(FieldTypeEnumeration type) {
		this.type = type;
	}

	/**
	 * Appends a state after the states added before.
	 */
	public void addWorkflowState(WorkflowState workflowState) {
		workflowStates.add(workflowState);
	}

	/**
	 * @return the states in configuration order (the live list)
	 */
	public ArrayList<WorkflowState> getWorkflowStates() {
		return workflowStates;
	}
}
