package com.renvetro.tms.bdl.shared;

import java.io.Serializable;
import java.util.ArrayList;

public class DomainDependencyElement implements Serializable {
	private static final long serialVersionUID = -2049544162277299191L;
	/**
	 * Child ids are kept in insertion order with no duplicates.
	 */
	private ArrayList<Integer> childDomainElements = new ArrayList<Integer>();
	private String name = null;
	boolean isRootElement = false; 
	private int domainElementID = -1;


	/**
	 * This method adds a new child to the collection of children of this node.
	 * @param domainElementID the new child to add.
	 */
	public void addNode(Integer domainElementID) {
		if(!this.childDomainElements.contains(domainElementID)) {
			this.childDomainElements.add(domainElementID);
		}
	}
	/**
	 * This method gets the list of domain elements for this object
	 * @return the list of the domain elements
	 */
	public ArrayList<Integer> getDomainElements() {
		// Returns the internal list. Changes made through it alter this element and bypass the
		// duplicate check in addNode.
		return this.childDomainElements;
	}
	
	/**
	 * Returns the node name
	 * @return the node name
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Sets the node name
	 * @param name the node name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * This method returns the database id of this element
	 * @return the database id of this element
	 */
	public int getDomainElementID() {
		return this.domainElementID;
	}
	
	/**
	 * This method sets the database id of this element
	 * @param domainElementID the database id of this element
	 */
	public void setDomainElementID(int domainElementID) {
		this.domainElementID = domainElementID;
	}
	
	public boolean isRootElement() {
		return this.isRootElement;
	}

	public void setRootElement(boolean isRootElement) {
		this.isRootElement = isRootElement;
	}
	
	/**
	 * A node is a leaf exactly when no child ids have been added.
	 */
	public boolean isLeaf() {
		return this.childDomainElements.isEmpty();
	}
}
