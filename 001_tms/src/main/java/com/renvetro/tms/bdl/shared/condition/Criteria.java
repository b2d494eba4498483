package com.renvetro.tms.bdl.shared.condition;

/**
 * The root of a criteria expression, holding its single top element (a connector or a function).
 * Written as &lt;criteria&gt;...&lt;/criteria&gt;.
 */
public class Criteria extends CriteriaElement {

	private static final long serialVersionUID = 3361872461402338725L;

	private CriteriaElement criteriaElement = null;

	public Criteria() { }

	/**
	 * @return the top element of the expression, or null when none is set
	 */
	public CriteriaElement getCriteriaElement() {
		return criteriaElement;
	}

	/**
	 * @param criteriaElement the top element of the expression
	 */
	public void setCriteriaElement(CriteriaElement criteriaElement) {
		this.criteriaElement = criteriaElement;
	}

	@Override
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<criteria>");
		if (criteriaElement != null) {
			sb.append(criteriaElement.toXML());
		}
		sb.append("</criteria>");
		return sb.toString();
	}

	@Override
	public Criteria clone() {
		Criteria clone = new Criteria();
		if (criteriaElement != null) {
			clone.setCriteriaElement(criteriaElement.clone());
		}
		return clone;
	}
}
