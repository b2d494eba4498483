package com.renvetro.tms.bdl.shared;

import com.renvetro.tms.bdl.shared.condition.FunctionCriteria;
import com.renvetro.tms.bdl.shared.condition.FunctionParamterHelper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The domain element supports one enrichment rule, which is a linked list of two object types.
 * The first objects is the domain element defining the values and the following or last element
 * is the input source, when the last element is set. <br> Examples: <br>
 * <code>Domain element[ Date[today] ]</code> <br>
 * 
 *  <code>Domain element[ ccys_zur2luxbook[0][1] ]</code><br>
 * 
 * This class wraps either these two objects into one unique type.
 *
 */
public class EnrichmentRule implements Serializable {
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 6024405172772757307L;

	private DomainElement domainElement = null;
	
	private ArrayList<FunctionCriteria> rules = new ArrayList<FunctionCriteria>();
	
	public EnrichmentRule() {
	
	}

	/**
	 * Sets rules of the given
	 * @param rules the rules to set
	 */
	public void setRules(ArrayList<FunctionCriteria> rules) {
		// The list is copied into this rule's own list; a null argument throws.
		this.rules.clear();
		this.rules.addAll(rules);
	} 
	
	/**
	 * Adds a rule to the list of rules, which are used to receive a final value of the domain element.
	 * @param rule
	 */
	public void addRule(FunctionCriteria rule) {
		this.rules.add(rule);
	}
	
	/**
	 * The ordered list of function criteras. Together a path to the final value 
	 * is provided, by these rules. 
	 * 
	 * @return the rules
	 */
	public ArrayList<FunctionCriteria> getRules() {
		return rules;
	}

	/**
	 * Returns the domain element, which is enriched in this rule.
	 */
	public DomainElement getDomainElement() {
		return domainElement;
	}

	/**
	 * Sets the domain element this rule enriches in the document.
	 * @param domainElement the domainElement to set
	 */
	public void setDomainElement(DomainElement domainElement) {
		this.domainElement = domainElement;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		if(domainElement!=null) 
			return "" + "Enriched( " + domainElement.getXpath() + " )";
		else return "";
	}
	
	public FieldTypeEnumeration getReturnType() {
		// With no rules the type comes from the element, or STRING when there is none. Otherwise
		// only the last rule's result type decides.
		if(getRules().isEmpty()) {
			if(domainElement!=null)
				return domainElement.getType();
			else return FieldTypeEnumeration.STRING;
		} else 
			return FunctionParamterHelper.getFieldType(getRules().get(getRules().size()-1).getResultType());
			
	}
	
	public String getOutputFormat() {
		// Same order as getReturnType: with no rules the element's format is used, or an empty
		// string when there is no element. Otherwise the last rule's format is used.
		if(getRules().isEmpty()) {
			if(domainElement!=null)
				return domainElement.getFormat();
			else return "";
		} else 
			return getRules().get(getRules().size()-1).getOutputFormat();
			
	} 
	
    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    
    @Override
    public EnrichmentRule clone() {
    	EnrichmentRule clone = new EnrichmentRule();
    	// The element is shared, not cloned. Only the rules are copied one by one, in the same
    	// order.
    	clone.setDomainElement(domainElement);
    	for(FunctionCriteria fc: this.getRules()) {
    		FunctionCriteria fcNew = fc.clone();
    		clone.addRule(fcNew);
    	}
        return clone;
    }        
}
