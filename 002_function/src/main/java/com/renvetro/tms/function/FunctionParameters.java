/*
 * Holds a function's named parameters in one map. Keys are lower-cased on both write and read, so
 * lookups ignore case. Values come from plain name/value maps, from FunctionParameter arrays, or
 * as whole FunctionParameter objects. When a map or array gives the same name twice, the values
 * are gathered into a list in the order they arrive.
 */
package com.renvetro.tms.function;

import com.renvetro.tms.function.shared.FunctionParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * function parameters
 * 
 *
 */
public class FunctionParameters {
	private HashMap<String, Object> parameters = new HashMap<String, Object>();

	public FunctionParameters(){		
	}
	public FunctionParameters(FunctionParameter[] parameters){
		buildParametersList(parameters);
	}
	
	/**
	 * Stores each FunctionParameter object itself, not its value, and overwrites any earlier
	 * entry. reBuildParameter later unwraps such entries.
	 */
	public void buildFunctionParameters(HashMap<String, FunctionParameter> parameters){
		Iterator<Map.Entry<String, FunctionParameter>> it = parameters.entrySet().iterator();
	     while (it.hasNext()){
	    	 Map.Entry<String, FunctionParameter> p = it.next();
	    	 addParameter(p.getKey(), p.getValue());
	     }
	}
	
	public FunctionParameters(HashMap<String, String> parameters){
		buildParametersList(parameters);
	}
	
	/**
	 * A null name throws NullPointerException at toLowerCase.
	 */
	public void addParameter(String name, Object value){
		parameters.put(name.toLowerCase(), value);
	}
	
	public Object get(String name){
		return parameters.get(name.toLowerCase());
	}
	
	/**
	 * A missing key and a stored null both give defaultValue.
	 */
	public Object get(String name,Object defaultValue) {
		Object value = get(name);
		if(value==null){
			value = defaultValue;
		}
		return value;
	}
	

	/**
	 * Names that differ only in case, such as Code and CODE, become one key and are merged into a
	 * list in the map's iteration order.
	 */
	private void buildParametersList(HashMap<String, String> parameters) {
		ArrayList<FunctionParameter> listParameters = new ArrayList<FunctionParameter>();
		for(String key : parameters.keySet()){
			FunctionParameter functionParameter = new FunctionParameter();
			functionParameter.setName(key);
			functionParameter.setValue(parameters.get(key));
			listParameters.add(functionParameter);
		}
		buildParametersList(listParameters.toArray(new FunctionParameter[0]));
	}

	/**
	 * A FunctionParameter stored under paramName is replaced by that parameter's value, stored
	 * under its own name; a plain value or a missing parameter is left as it is.
	 */
	public void reBuildParameter(String paramName){
		if (!(get(paramName) instanceof FunctionParameter)) return;
		FunctionParameter p = (FunctionParameter) get(paramName);
		addParameter(p.getName(), p.getValue());
		
	}
	
	private void buildParametersList(FunctionParameter[] parameters) {

		for(FunctionParameter p : parameters){
			Object value = get(p.getName());
			// A stored null counts as absent, so a later parameter of the same name replaces it.
			// For example, x=a, X=b, x=c gives [a, b, c]: a String at first, turned into a list on
			// the second, and added to on the third.
			if(value != null){
				if(value instanceof String){
					ArrayList<String> allValues = new ArrayList<String>();
					allValues.add((String)value);
					allValues.add(p.getValue());
					addParameter(p.getName(), allValues);
				}else{
					((ArrayList)value).add(p.getValue());
				}
			}else{
				addParameter(p.getName(), p.getValue());
			}
		}
	}
	
	
}
