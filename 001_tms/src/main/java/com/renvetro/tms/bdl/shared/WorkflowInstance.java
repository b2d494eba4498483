package com.renvetro.tms.bdl.shared;

import java.io.Serializable;
import java.util.Date;

/**
 * One workflow item: a revision of a domain element (template or BDL) with its workflow state,
 * as listed by the workflow procedures and handed to the workflow actions.
 * The ids stay -1 until they are set.
 */
public class WorkflowInstance implements Serializable {

	private static final long serialVersionUID = 2671521945691753783L;

	private int domainID = -1;
	/**
	 * The name of the domain, for messages.
	 */
	private String domainName = null;
	private int domainElementID = -1;
	private int domainElementRevisionID = -1;
	/**
	 * The element name; for a rename, the new name.
	 */
	private String name = null;
	private String description = null;
	/**
	 * The major revision number, as text.
	 */
	private String globalVersion = null;
	/**
	 * The minor revision number, as text.
	 */
	private String version = null;
	private String maker = null;
	/**
	 * The dates are stored by reference, not copied.
	 */
	private Date makerTS = null;
	private String checker = null;
	private Date checkerTS = null;
	private WorkflowStateTypes state = null;
	private FieldTypeEnumeration type = null;
	/**
	 * The comment of the last action, or the comment given with the requested action.
	 */
	private String comments = null;
	private int workflowTrackID = -1;
	private int workflowInstanceID = -1;

	public WorkflowInstance() { }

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
	 * @return the domainName
	 */
	public String getDomainName() {
		return domainName;
	}

	/**
	 * @param domainName the domainName to set
	 */
	public void setDomainName(String domainName) {
		this.domainName = domainName;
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
	 * @return the maker
	 */
	public String getMaker() {
		return maker;
	}

	/**
	 * @param maker the maker to set
	 */
	public void setMaker(String maker) {
		this.maker = maker;
	}

	/**
	 * @return the makerTS
	 */
	public Date getMakerTS() {
		return makerTS;
	}

	/**
	 * @param makerTS the makerTS to set
	 */
	public void setMakerTS(Date makerTS) {
		this.makerTS = makerTS;
	}

	/**
	 * @return the checker
	 */
	public String getChecker() {
		return checker;
	}

	/**
	 * @param checker the checker to set
	 */
	public void setChecker(String checker) {
		this.checker = checker;
	}

	/**
	 * @return the checkerTS
	 */
	public Date getCheckerTS() {
		return checkerTS;
	}

	/**
	 * @param checkerTS the checkerTS to set
	 */
	public void setCheckerTS(Date checkerTS) {
		this.checkerTS = checkerTS;
	}

	/**
	 * @return the state
	 */
	public WorkflowStateTypes getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(WorkflowStateTypes state) {
		this.state = state;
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
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * @param comments the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * @return the workflowTrackID
	 */
	public int getWorkflowTrackID() {
		return workflowTrackID;
	}

	/**
	 * @param workflowTrackID the workflowTrackID to set
	 */
	public void setWorkflowTrackID(int workflowTrackID) {
		this.workflowTrackID = workflowTrackID;
	}

	/**
	 * @return the workflowInstanceID
	 */
	public int getWorkflowInstanceID() {
		return workflowInstanceID;
	}

	/**
	 * @param workflowInstanceID the workflowInstanceID to set
	 */
	public void setWorkflowInstanceID(int workflowInstanceID) {
		this.workflowInstanceID = workflowInstanceID;
	}
}
