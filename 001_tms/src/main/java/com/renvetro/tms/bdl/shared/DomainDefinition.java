package com.renvetro.tms.bdl.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The domain definition is a class for holding the metadata domain information. 
 * It contains series of {@link DomainElement} and associations in between and functionality to navigate "domain tree".
 * It's a container object that has information about the domain structure. 
 */
public class DomainDefinition implements Serializable {
	private static final long serialVersionUID = -6868071301632439733L;
	private HashMap<String, DomainElement> elements = new HashMap<String, DomainElement>();
	private HashMap<Integer, String> idXPathMapping = new HashMap<Integer, String>();
	private DomainElement root = null;
	private String domainName = null;
	private boolean isSearching = false;
	private boolean mustStopSearch = false;
	private boolean stopped = false;
	private int domainID = -1;
	private int bdlID = -1;
	private int bdlRevisionID = -1;
	private int revisionMajor = -1;
	private int revisionMinor = -1;

	/**
	 * Static, so temporary ids are shared across every definition in the JVM and are never reset:
	 * -2, -3, -4 and so on.
	 */
	private static int DOMAIN_ELEMENT_ID_COUNTER = -1;

	/**
	 * Blank constructor, needed for serialization
	 */
	public DomainDefinition() {
	}
	
	public DomainDefinition(int domainID, int bdlID, int bdlRevisionID, String domainName, DomainElement root) {
		this.root = root;
		// root must be non-null; it is flagged as root before being registered.
		this.root.setRootElement(true);
		addDomainElement(root);
		this.domainName = domainName;
		this.domainID = domainID;
		this.bdlID = bdlID;
		this.bdlRevisionID = bdlRevisionID;
	}

	/**
	 * This method registers an element in this domain definition.
	 * Elements without an id get a temporary negative one.
	 * @param element the element to add.
	 */
	public void addDomainElement(DomainElement element) {
		// -1 means "no id". Because of the pre-decrement, the first temporary id is -2, so it
		// never equals that marker.
		if(element.getElementID() == -1) {
			element.setElementID(--DOMAIN_ELEMENT_ID_COUNTER);
		}
		// Elements are keyed by xpath. A later element with the same xpath replaces the earlier
		// one, and the earlier id then resolves to the newer element.
		this.elements.put(element.getXpath(), element);
		this.idXPathMapping.put(element.getElementID(), element.getXpath());
	}

	/**
	 * This method removes an element from this domain definition.
	 * @param element the element to remove.
	 */
	public void removeDomainElement(DomainElement element) {
		this.elements.remove(element.getXpath());
		this.idXPathMapping.remove(element.getElementID());
	}

	/**
	 * The collection of children contains only- Xpaths! In order to return the corresponding elements
	 * the method gets them from the domain definition
	 */
	public ArrayList<DomainElement> getChildren(DomainElement element) {
		ArrayList<DomainElement> result = new ArrayList<DomainElement>();
		// gets the list of domain elements that is associated with this element
		ArrayList<String> elements = element.getDomainElements();
		if(elements == null) {
			return result;
		}
		if(elements.isEmpty()) {
			return result;
		}
		for(String path : elements) {
			// A child xpath that is not registered here yields a null entry in the result.
			result.add(this.elements.get(path));
		}
		return result;
	}

	/**
	 * This method returns the definition of the {@link DomainElement} that can be accessed by the given Xpath
	 * @param path the xpath of the requested element
	 * @return the element represented by the given xpath
	 */
	public DomainElement getDomainElement(String path) {
		return this.elements.get(path);
	}

	/**
	 * This method returns the root of this domain definition
	 * @return the root of this domain definition
	 */
	public DomainElement getRoot() {
		return this.root;
	}

	/**
	 * This method returns the domain name
	 * @return the domain name
	 */
	public String getDomainName() {
		return this.domainName;
	}

	/**
	 * This method returns the definition of the {@link DomainElement} that has the given id
	 * @param fieldId the id of the requested element
	 * @return the element that has the given id
	 */
	public DomainElement getDomainElementById(int fieldId) {
		// For an unknown id the xpath is null, and the lookup then returns null.
		String xpath = this.idXPathMapping.get(fieldId);
		return getDomainElement(xpath);
	}

	/**
	 * This method returns all element of this definition
	 * @return the list of all elements
	 */
	public ArrayList<DomainElement> getAllElements() {
		ArrayList<DomainElement> result = new ArrayList<DomainElement>();
		// Order follows the HashMap and is not specified.
		result.addAll(this.elements.values());
		return result;
	}

	public boolean isSearching() {
		return this.isSearching;
	}

	public boolean isStopped() {
		return this.stopped;
	}

	/**
	 * Only takes effect while match is running. The running search checks the flag at each visited
	 * node and unwinds by throwing.
	 */
	public void stopSearh() {
		if(this.isSearching) {
			this.mustStopSearch = true;
		}
	}
	public void match(String pattern) {
		try {
			this.isSearching = true;
			this.stopped = false;
			match(pattern.toUpperCase(), getRoot());
			this.stopped = false;
			this.mustStopSearch = false;
			this.isSearching = false;
		} catch(DomainSearchInterruptedException e) {
			this.mustStopSearch = false;
			this.stopped = true;
			this.isSearching = false;
		}
	}

	/**
	 * Returns true if this element or any descendant matches. A parent with matching descendants
	 * is flagged even if it does not match itself. A non-leaf that matches itself flags its whole
	 * subtree.
	 */
	private boolean match(String pattern, DomainElement parent) throws DomainSearchInterruptedException {
		if(this.mustStopSearch) {
			throw new DomainSearchInterruptedException();
		}
		if(parent.isLeave()) {
			return parent.match(pattern);
		}
		boolean childMatches = false;
		for(DomainElement child : getChildren(parent)) {
			// Uses |= rather than || so every child is still visited after a match.
			childMatches |= match(pattern, child);
		}
		if(!childMatches) {   // this means that there is no match in any of the children
			if(parent.match(pattern)) {
				childMatches = true;
				setMatch(parent, true);
			}
		} else {
			if(parent.match(pattern)) {
				childMatches = true;
				setMatch(parent, true);
			}
			parent.setMatch(true);
		}
		return childMatches;
	}

	private void setMatch(DomainElement parent, boolean matchValue) {
		// treat parent leaf as a special case
		if(parent.isLeave()) {
			parent.setMatch(matchValue);
		} else {
			for(DomainElement child : getChildren(parent)) {
				setMatch(child, matchValue);
			}
			parent.setMatch(matchValue);
		}
	}

	/**
	 * Get the database id of this domain
	 * @return the id of this domain
	 */
	public int getDomainID() {
		return this.domainID;
	}

	/**
	 * Set the ID of this domain
	 * @param domainID the id to set
	 */
	public void setDomainID(int domainID) {
		this.domainID = domainID;
	}

	/**
	 * Get the database ID of the BDL of this domain
	 * @return the ID of the BDL
	 */
	public int getBdlID() {
		return this.bdlID;
	}

	/**
	 * Set the BDL ID of this domain
	 * @param bdlID the ID of the BDL
	 */
	public void setBdlID(int bdlID) {
		this.bdlID = bdlID;
	}

	/**
	 * Get the database ID of the BDL revision referred by this domain
	 * @return the ID of the BDL revision
	 */
	public int getBdlRevisionID() {
		return this.bdlRevisionID;
	}

	/**
	 * Set the ID of the BDL revision of this domain
	 * @param bdlRevisionID the ID of the BDL revision
	 */
	public void setBdlRevisionID(int bdlRevisionID) {
		this.bdlRevisionID = bdlRevisionID;
	}

	public ArrayList<DomainElement> getModifiedDomainElements() {
		ArrayList<DomainElement> modifiedElements = new ArrayList<DomainElement>();
		for(DomainElement de : this.elements.values()) {
			if(de.isModified()) {
				modifiedElements.add(de);
			}
		}
		return modifiedElements;
	}

	public int getRevisionMajor() {
		return revisionMajor;
	}

	public void setRevisionMajor(int revisionMajor) {
		this.revisionMajor = revisionMajor;
	}

	public int getRevisionMinor() {
		return revisionMinor;
	}

	public void setRevisionMinor(int revisionMinor) {
		this.revisionMinor = revisionMinor;
	}
}
