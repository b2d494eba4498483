/*
 * Offers the names of the business static rules as the choices for a parameter field, reading them
 * from BusinessRuleMappingBean on each call, and carries the one value chosen.
 */
package com.renvetro.tms.function.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

/**
 * Static Rules Mapping
 */
public class BusinessRuleMappingDataSource implements IFieldDataSource, Serializable {

	private static final long serialVersionUID = 7319393438459038919L;
	
	private String selectedValue = null;
	
	public BusinessRuleMappingDataSource(){
		
	}

	public BusinessRuleMappingDataSource(String sValue){
		selectedValue = sValue;
	}

	public ArrayList<String> getValues() {
		// ruleSet starts as null and must be filled before this is called; the names come back in
		// HashMap order, not sorted.
		Set<String> keySet = BusinessRuleMappingBean.ruleSet.keySet();
		ArrayList<String> result = new ArrayList<String>(keySet);
		return result;
	}
	
	@Override
	public String toString() {
		// Returns null for an instance built with the no-argument constructor.
		return selectedValue;
	}
	
	/**
	 * The copy keeps the selected value.
	 */
	public BusinessRuleMappingDataSource clone() {
        return new BusinessRuleMappingDataSource(selectedValue);
    }
}
