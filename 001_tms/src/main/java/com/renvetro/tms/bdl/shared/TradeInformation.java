package com.renvetro.tms.bdl.shared;

import java.io.Serializable;

/**
 * A confirmation found by a trade search (confirmation id, deal id or operations file).
 * The ids stay -1 until they are set.
 */
public class TradeInformation implements Serializable {

	private static final long serialVersionUID = 3102228744887297882L;

	private int confirmID = -1;
	private int dealID = -1;
	private int transactionID = -1;
	private String product = null;
	private String state = null;
	private int stateVersionNumber = -1;
	/**
	 * The operations file.
	 */
	private String opsFile = null;

	public TradeInformation() { }

	/**
	 * @return the confirmID
	 */
	public int getConfirmID() {
		return confirmID;
	}

	/**
	 * @param confirmID the confirmID to set
	 */
	public void setConfirmID(int confirmID) {
		this.confirmID = confirmID;
	}

	/**
	 * @return the dealID
	 */
	public int getDealID() {
		return dealID;
	}

	/**
	 * @param dealID the dealID to set
	 */
	public void setDealID(int dealID) {
		this.dealID = dealID;
	}

	/**
	 * @return the transactionID
	 */
	public int getTransactionID() {
		return transactionID;
	}

	/**
	 * @param transactionID the transactionID to set
	 */
	public void setTransactionID(int transactionID) {
		this.transactionID = transactionID;
	}

	/**
	 * @return the product
	 */
	public String getProduct() {
		return product;
	}

	/**
	 * @param product the product to set
	 */
	public void setProduct(String product) {
		this.product = product;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the stateVersionNumber
	 */
	public int getStateVersionNumber() {
		return stateVersionNumber;
	}

	/**
	 * @param stateVersionNumber the stateVersionNumber to set
	 */
	public void setStateVersionNumber(int stateVersionNumber) {
		this.stateVersionNumber = stateVersionNumber;
	}

	/**
	 * @return the opsFile
	 */
	public String getOpsFile() {
		return opsFile;
	}

	/**
	 * @param opsFile the opsFile to set
	 */
	public void setOpsFile(String opsFile) {
		this.opsFile = opsFile;
	}
}
