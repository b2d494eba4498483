package com.renvetro.tms.bdl.shared;

import java.io.Serializable;

/**
 * The user requesting a workflow action and the template roles the user holds.
 */
public class UserAccess implements Serializable {

	private static final long serialVersionUID = -3720958657989204912L;

	private String userID = null;
	private String userName = null;
	/**
	 * Roles start false, so a user holds no role until it is set.
	 */
	private boolean templateMaintainer = false;
	private boolean templateAuthorizer = false;

	public UserAccess() { }

	/**
	 * @return the userID
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * @param userID the userID to set
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the templateMaintainer
	 */
	public boolean isTemplateMaintainer() {
		return templateMaintainer;
	}

	/**
	 * @param templateMaintainer the templateMaintainer to set
	 */
	public void setTemplateMaintainer(boolean templateMaintainer) {
		this.templateMaintainer = templateMaintainer;
	}

	/**
	 * @return the templateAuthorizer
	 */
	public boolean isTemplateAuthorizer() {
		return templateAuthorizer;
	}

	/**
	 * @param templateAuthorizer the templateAuthorizer to set
	 */
	public void setTemplateAuthorizer(boolean templateAuthorizer) {
		this.templateAuthorizer = templateAuthorizer;
	}
}
