/*
 * Describes one function: its group, id, display text, result type, output format settings and its
 * ordered list of parameter descriptors. Descriptors sort by display text. Parameters are found
 * either by name, ignoring case, or by the main-field flag. clone builds a copy that holds a clone
 * of each parameter descriptor.
 */
package com.renvetro.tms.function.shared;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A descriptor for a function system instance
 */
public class FunctionDescriptor implements Serializable, Comparable<FunctionDescriptor> {

	private static final long serialVersionUID = 7319393438459038911L;

	private String id = null;
	private String display = null;
	/**
	 * These three default to "" only with the no-argument constructor; the full constructor stores
	 * whatever it is given, including null.
	 */
	private String textWildCats = "";
	private String outputFormat = "";
	private String outputFormatField = "";
	private FunctionGroup group = null;
	private FunctionParameterType resultType = null;

	private ArrayList<FunctionParameterDescriptor> parameters = new ArrayList<FunctionParameterDescriptor>();

	public FunctionDescriptor() {

	}

	public FunctionDescriptor(FunctionGroup group, String id, String display, String textWildCats,
			FunctionParameterType resultType, String outputFormat, String outputFormatField) {
		this.group = group;
		this.id = id;
		this.display = display;
		this.textWildCats = textWildCats;
		this.resultType = resultType;
		this.outputFormat = outputFormat;
		this.outputFormatField = outputFormatField;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplay() {
		return display;
	}

	public FunctionGroup getGroup() {
		return group;
	}

	/**
	 * Returns the list field itself, so a caller adding to or removing from it changes this
	 * descriptor.
	 */
	public ArrayList<FunctionParameterDescriptor> getParameters() {
		return parameters;
	}

	public String getOutputFormat() {
		return outputFormat;
	}

	public String getOutputFormatField() {
		return outputFormatField;
	}

	public void addParameter(FunctionParameterDescriptor parameterDescriptor) {
		parameters.add(parameterDescriptor);
	}

	/**
	 * The first match in insertion order wins, so "Value" finds a parameter named "value". A null
	 * name matches nothing and returns null.
	 */
	public FunctionParameterDescriptor getParameterDescriptorByName(String name) {
		for (FunctionParameterDescriptor parameterDescriptor : parameters) {
			if (parameterDescriptor.getName().equalsIgnoreCase(name)) {
				return parameterDescriptor;
			}
		}
		return null;
	}

	/**
	 * Returns the first parameter flagged as the main field, or null if none is flagged.
	 */
	public FunctionParameterDescriptor getMainParameterDescriptor() {
		for (FunctionParameterDescriptor parameterDescriptor : parameters) {
			if (parameterDescriptor.isMainField()) {
				return parameterDescriptor;
			}
		}
		return null;
	}

	public int compareTo(FunctionDescriptor descriptor) {
		// Uses case-sensitive String order, so "Zeta" sorts before "alpha". A null display on
		// either side throws NullPointerException.
		return getDisplay().compareTo(descriptor.getDisplay());
	}

	public String getTextWildCats() {
		return textWildCats;
	}

	public FunctionParameterType getResultType() {
		return resultType;
	}

	public void setResultType(FunctionParameterType resultType) {
		this.resultType = resultType;
	}

	@Override
	public FunctionDescriptor clone() {
		FunctionDescriptor clone = new FunctionDescriptor(getGroup(), getId(), getDisplay(), getTextWildCats(), getResultType(),
				getOutputFormat(), getOutputFormatField());
		for(FunctionParameterDescriptor fpd :  getParameters()) {		
			clone.addParameter(fpd.clone());
		}
		return clone;
	}
}
