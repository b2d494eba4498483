package com.renvetro.tms.bdl.shared;

import java.io.Serializable;

/**
 * Result holder. isSTPEligible defaults to false, so a result that was never set reads as not
 * eligible.
 */
public class EligibilityResultObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String module;
	/**
	 * The failure reason and its data stay null until set.
	 */
	private String failureReason;
	private String failureReasonData;
	
	private boolean isSTPEligible;

	/**
	 * @return the module
	 */
	public String getModule() {
		return module;
	}

	/**
	 * @param module the module to set
	 */
	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * @return the failureReason
	 */
	public String getFailureReason() {
		return failureReason;
	}

	/**
	 * @param failureReason the failureReason to set
	 */
	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}

	/**
	 * @return the failureReasonData
	 */
	public String getFailureReasonData() {
		return failureReasonData;
	}

	/**
	 * @param failureReasonData the failureReasonData to set
	 */
	public void setFailureReasonData(String failureReasonData) {
		this.failureReasonData = failureReasonData;
	}
	
	/**
	 * @return the isSTPEligible
	 */
	public boolean isSTPEligible() {
		return isSTPEligible;
	}
	
	/**
	 * @param isSTPEligible the isSTPEligible to set
	 */
	public void setSTPEligible(boolean isSTPEligible) {
		this.isSTPEligible = isSTPEligible;
	}

}
