package com.renvetro.tms.bdl.shared.condition;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins its children, in order, with one connector (AND or OR). Written as
 * &lt;connector&gt;&lt;type&gt;AND&lt;/type&gt;children&lt;/connector&gt;.
 */
public class ConnectorCriteriaElement extends CriteriaElement {

	private static final long serialVersionUID = -4890135796532604193L;

	private ConnectorEnum connector = null;

	private ArrayList<CriteriaElement> children = new ArrayList<CriteriaElement>();

	public ConnectorCriteriaElement() { }

	/**
	 * @return the connector, or null when none is set
	 */
	public ConnectorEnum getConnector() {
		return connector;
	}

	/**
	 * @param connector the connector joining the children
	 */
	public void setConnector(ConnectorEnum connector) {
		this.connector = connector;
	}

	/**
	 * Appends an element after the children added before.
	 */
	public void addCriteriaElement(CriteriaElement criteriaElement) {
		children.add(criteriaElement);
	}

	/**
	 * @return the children in the order they were added (the live list)
	 */
	public List<CriteriaElement> getChildren() {
		return children;
	}

	@Override
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<connector>");
		if (connector != null) {
			sb.append("<type>").append(connector.name()).append("</type>");
		}
		for (CriteriaElement child : children) {
			sb.append(child.toXML());
		}
		sb.append("</connector>");
		return sb.toString();
	}

	@Override
	public ConnectorCriteriaElement clone() {
		ConnectorCriteriaElement clone = new ConnectorCriteriaElement();
		clone.setConnector(connector);
		for (CriteriaElement child : children) {
			clone.addCriteriaElement(child.clone());
		}
		return clone;
	}
}
