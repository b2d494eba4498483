package com.renvetro.tms.bdl.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Wrapper class for template information (machine database access and release)
 * 
 */
public class TemplateInformation implements Serializable {
	
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -7583444552794451189L;

	/**
	 * The ids stay -1 until they are set.
	 */
	private int domainID = -1;
	private int domainElementRevisionID = -1;
	private int domainElementID = -1;
	private String name = null;
	private String description = null;
	private String version = null;
	private String globalVersion = null;
	private String lastMaker = null;
	private String lastChecker = null;
	/**
	 * The dates are stored by reference. Changing a Date after passing it in also changes the
	 * value held here.
	 */
	private Date lastMake = null;
	private Date lastCheck = null;
	/**
	 * The workflow state and action are null until set.
	 */
	private WorkflowStateTypes workflowState = null;
	private WorkflowActionTypes workflowAction = null;
	/**
	 * Starts false, so the template is not checked out until this is set.
	 */
	private boolean checkout = false;
	private String comments = null;
	/**
	 * Unlike DomainElement and FieldBean, the type defaults to null here, not STRING. Callers must
	 * handle a missing type.
	 */
	private FieldTypeEnumeration type = null;
	/**
	 * The released marker is kept as a free string and is null until set.
	 */
	private String released = null;
	private int releaseID = -1;
	
	/**
	 * The URL in the source repository in the resource release folder of the template root element ID. 
	 */
	private String templateURL = null;
	
	/**
	 * The URL of the template body in the resource release folder of the release of the template root element.  
	 */
	private String templateBodyURL = null;
	
	/**
	 * The field list starts empty, so getFields never returns null.
	 */
	private ArrayList<String> fields = new ArrayList<String>();

	public TemplateInformation() { }

	/**
	 * @return the releaseID
	 */
	public int getReleaseID() {
		return releaseID;
	}
	
	/**
	 * Sets the releaseID.
	 * @param releaseID the releaseID to set
	 */
	public void setReleaseID(int releaseID) {
		this.releaseID = releaseID;
	}
	
	/**
	 * @return the domainID
	 */
	public int getDomainID() {
		return domainID;
	}

	/**
	 * @param domainID the domainID to set
	 */
	public void setDomainID(int domainID) {
		this.domainID = domainID;
	}
	
	/**
	 * @return the domainElementID
	 */
	public int getDomainElementID() {
		return domainElementID;
	}

	/**
	 * @param domainElementID the domainElementID to set
	 */
	public void setDomainElementID(int domainElementID) {
		this.domainElementID = domainElementID;
	}

	/**
	 * @return the domainElementRevisionID
	 */
	public int getDomainElementRevisionID() {
		return domainElementRevisionID;
	}

	/**
	 * @param domainElementRevisionID the domainElementRevisionID to set
	 */
	public void setDomainElementRevisionID(int domainElementRevisionID) {
		this.domainElementRevisionID = domainElementRevisionID;
	}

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
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the globalVersion
	 */
	public String getGlobalVersion() {
		return globalVersion;
	}

	/**
	 * @param globalVersion the globalVersion to set
	 */
	public void setGlobalVersion(String globalVersion) {
		this.globalVersion = globalVersion;
	}

	/**
	 * @return the lastMaker
	 */
	public String getLastMaker() {
		return lastMaker;
	}

	/**
	 * @param lastMaker the lastMaker to set
	 */
	public void setLastMaker(String lastMaker) {
		this.lastMaker = lastMaker;
	}

	/**
	 * @return the lastChecker
	 */
	public String getLastChecker() {
		return lastChecker;
	}

	/**
	 * @param lastChecker the lastChecker to set
	 */
	public void setLastChecker(String lastChecker) {
		this.lastChecker = lastChecker;
	}

	/**
	 * @return the lastMake
	 */
	public Date getLastMake() {
		return lastMake;
	}

	/**
	 * @param lastMake the lastMake to set
	 */
	public void setLastMake(Date lastMake) {
		// The given Date is kept as is, not copied.
		this.lastMake = lastMake;
	}

	/**
	 * @return the lastCheck
	 */
	public Date getLastCheck() {
		return lastCheck;
	}

	/**
	 * @param lastCheck the lastCheck to set
	 */
	public void setLastCheck(Date lastCheck) {
		// The given Date is kept as is, not copied.
		this.lastCheck = lastCheck;
	}

	/**
	 * @return the checkout
	 */
	public boolean isCheckout() {
		return checkout;
	}

	/**
	 * @param checkout the checkout to set
	 */
	public void setCheckout(boolean checkout) {
		this.checkout = checkout;
	}

	/**
	 * @return the fields
	 */
	public ArrayList<String> getFields() {
		// Returns the live list. Changes made by the caller change this object.
		return fields;
	}

	/**
	 * @param xpath the field xpath to add
	 */
	public void addField(String xpath) {
		// Xpaths are appended in call order and duplicates are kept. A null xpath is also
		// accepted.
		fields.add(xpath);
	}

	/**
	 * @param comments the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	
	/**
	 * Sets the workflow state when the locked version is released or processed
	 * @param workflowState the workflowState to set
	 */
	public void setWorkflowState(WorkflowStateTypes workflowState) {
		this.workflowState = workflowState;
	}

	/**
	 * Returns the workflow state information.
	 * @return the workflowState
	 */
	public WorkflowStateTypes getWorkflowState() {
		return workflowState;
	}

	/**
	 * Defines the workflow state, which the user has triggerd previously, which should be processed
	 * @param workflowAction the workflowAction to set
	 */
	public void setWorkflowAction(WorkflowActionTypes workflowAction) {
		this.workflowAction = workflowAction;
	}

	/**
	 * Returns the workflow state that defines, which workflow action a user wants to process next
	 * @return the workflowAction
	 */
	public WorkflowActionTypes getWorkflowAction() {
		return workflowAction;
	}

	/**
	 * Returns the type of the element defined by a machine data 
	 * @return the type
	 */
	public FieldTypeEnumeration getType() {
		return type;
	}

	/**
	 * Defines the type of the element to identify, if the release history in the template release has to be recreated
	 * @param type the type to set
	 */
	public void setType(FieldTypeEnumeration type) {
		this.type = type;
	}

	/**
	 * @param released the released value to set
	 */
	public void setReleased(String released) {
		this.released = released;
	}

	/**
	 * @return the released value
	 */
	public String getReleased() {
		return released;
	}
	
	/**
	 * Returns the source URL, where the template is located in the MQB folder structure.
	 * @return the templateURL
	 */
	public String getTemplateURL() {
		return templateURL;
	}

	/**
	 * The URL path to the template located in the resource release folder, where the template root element ID is the folder name.
	 * @param templateURL the templateURL to set
	 */
	public void setTemplateURL(String templateURL) {
		this.templateURL = templateURL;
	}

	/**
	 * Returns the source URL, where the template body is located in the MQB folder structure.
	 * @return the templateBodyURL
	 */
	public String getTemplateBodyURL() {
		return templateBodyURL;
	}

	/**
	 * The URL path to the template body located in the resource release folder, where the template root element ID is the folder name.
	 * @param templateBodyURL the templateBodyURL to set
	 */
	public void setTemplateBodyURL(String templateBodyURL) {
		this.templateBodyURL = templateBodyURL;
	}

}
