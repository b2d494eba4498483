package com.renvetro.tms.bdl.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dependency tree whose nodes and child links are keyed by database element id rather than by
 * xpath.
 */
public class DomainDependency implements Serializable {
	private static final long serialVersionUID = -4199463984952752379L;
	private HashMap<Integer, DomainDependencyElement> elements = new HashMap<Integer, DomainDependencyElement>();
	private DomainDependencyElement root = null;
	private int domainID = -1;

	/**
	 * Blank constructor, needed for serialization
	 */
	public DomainDependency() {
	}
	
	public DomainDependency(int domainID) {
		this.domainID = domainID;
	}

	/**
	 * This method adds an element to this dependency if its id is not yet present.
	 * The first root element added becomes the root.
	 * @param element the element to add.
	 */
	public void addDomainElement(DomainDependencyElement element) {
		// The first element with a given id wins, and later ones are ignored. Only the first
		// element flagged as root becomes the root.
		if(!this.elements.containsKey(element.getDomainElementID())) {
			this.elements.put(element.getDomainElementID(), element);
			if(this.root == null && element.isRootElement()) {
				this.root = element;
			}
		}
	}

	/**
	 * This method removes an element from this dependency.
	 * @param element the element to remove.
	 */
	public void removeDomainElement(DomainElement element) {
		this.elements.remove(element.getElementID());
	}

	/**
	 * The collection of children contains only IDs! In order to return the corresponding elements
	 * the method gets them from this dependency
	 */
	public ArrayList<DomainDependencyElement> getChildren(DomainDependencyElement element) {
		ArrayList<DomainDependencyElement> result = new ArrayList<DomainDependencyElement>();
		// gets the list of domain elements that is associated with this element
		ArrayList<Integer> elements = element.getDomainElements();
		// An id with no registered element yields a null entry in the result.
		for(Integer domainElementID : elements) {
			result.add(this.elements.get(domainElementID));
		}
		return result;
	}

	/**
	 * This method returns the {@link DomainDependencyElement} that can be accessed by the given ID
	 * @param domainElementID the ID of the requested element
	 * @return the element represented with the given ID
	 */
	public DomainDependencyElement getDomainElement(Integer domainElementID) {
		return this.elements.get(domainElementID);
	}

	/**
	 * This method returns the root of this domain dependency
	 * @return the root of this domain dependency
	 */
	public DomainDependencyElement getRoot() {
		return this.root;
	}

	/**
	 * Returns the domain id of this domain dependency
	 * @return the domain id of this domain dependency
	 */
	public int getDomainID() {
		return this.domainID;
	}
}
