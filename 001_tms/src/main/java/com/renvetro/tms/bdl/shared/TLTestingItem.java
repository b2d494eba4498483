package com.renvetro.tms.bdl.shared;

import java.io.Serializable;
import java.util.Date;

/**
 * A test input of a domain (a file of the domain's test input folder).
 */
public class TLTestingItem implements Serializable {

	private static final long serialVersionUID = -3521289658049934810L;

	private String itemID = null;
	private String name = null;
	private String maker = null;
	/**
	 * Stored by reference, not copied.
	 */
	private Date makerTS = null;
	private String description = null;
	private String comments = null;

	public TLTestingItem() { }

	/**
	 * @return the itemID
	 */
	public String getItemID() {
		return itemID;
	}

	/**
	 * @param itemID the itemID to set
	 */
	public void setItemID(String itemID) {
		this.itemID = itemID;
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
}
