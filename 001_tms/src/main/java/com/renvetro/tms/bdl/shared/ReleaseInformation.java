package com.renvetro.tms.bdl.shared;

import java.io.Serializable;
import java.util.Date;

/**
 * A release of a domain. The ids stay -1 until they are set.
 */
public class ReleaseInformation implements Serializable {

	private static final long serialVersionUID = -172237242060633201L;

	private int domainID = -1;
	private int releaseID = -1;
	private String label = null;
	private String description = null;
	private String maker = null;
	/**
	 * Stored by reference, not copied.
	 */
	private Date makeDate = null;
	/**
	 * True for the release that is currently released.
	 */
	private boolean currentRelease = false;

	public ReleaseInformation() { }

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
	 * @return the releaseID
	 */
	public int getReleaseID() {
		return releaseID;
	}

	/**
	 * @param releaseID the releaseID to set
	 */
	public void setReleaseID(int releaseID) {
		this.releaseID = releaseID;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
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
	 * @return the makeDate
	 */
	public Date getMakeDate() {
		return makeDate;
	}

	/**
	 * @param makeDate the makeDate to set
	 */
	public void setMakeDate(Date makeDate) {
		this.makeDate = makeDate;
	}

	/**
	 * @return the currentRelease
	 */
	public boolean isCurrentRelease() {
		return currentRelease;
	}

	/**
	 * @param currentRelease the currentRelease to set
	 */
	public void setCurrentRelease(boolean currentRelease) {
		this.currentRelease = currentRelease;
	}
}
