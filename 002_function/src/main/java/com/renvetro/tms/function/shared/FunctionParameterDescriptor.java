package com.renvetro.tms.function.shared;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An instance of a parameter definition for a function
 */
public class FunctionParameterDescriptor implements Serializable {

	private static final long serialVersionUID = 177782459485180032L;

	private String name = null;

	private String label = null;

	private boolean mandatory = false;

	private FunctionParameterType type = null;

	private ArrayList<String> fixedValues = new ArrayList<String>();

	private boolean mainField = false;

	/**
	 * This defaults to true, and no constructor sets it. Only setFullMatchParameter changes it.
	 */
	private boolean isFullMatchParameter = true;

	private IFieldDataSource fieldDataSource = null;

	private boolean isEditable = false;

	public FunctionParameterDescriptor() {

	}

	/**
	 * Standard constructor
	 * @param type
	 * @param id
	 * @param label
	 * @param mandatory
	 * @param fixedValues
	 * @param mainField
	 */
	public FunctionParameterDescriptor(FunctionParameterType type, String id,
			String label, boolean mandatory, ArrayList<String> fixedValues,
			boolean mainField) {
		this.type = type;
		this.name = id;
		this.label = label;
		this.mandatory = mandatory;
		// The list is copied, so later changes to the caller's list do not reach this descriptor,
		// and null leaves it empty.
		if (fixedValues != null) {
			this.fixedValues.addAll(fixedValues);
		}
		this.mainField = mainField;
	}
	
	/**
	 * Constructor with editable field
	 * @param type
	 * @param id
	 * @param label
	 * @param mandatory
	 * @param fixedValues
	 * @param mainField
	 * @param isEditable - editable field flag
	 */
	public FunctionParameterDescriptor(FunctionParameterType type, String id,
			String label, boolean mandatory, ArrayList<String> fixedValues,
			boolean mainField, boolean isEditable) {
		this.type = type;
		this.name = id;
		this.label = label;
		this.mandatory = mandatory;
		this.isEditable = isEditable;
		if (fixedValues != null) {
			this.fixedValues.addAll(fixedValues);
		}
		this.mainField = mainField;
	}

	/**
	 * If a parameter can only have a number of values selected from a static data source,
	 * this data source can be plugged into the parameter using this constructor.
	 * @param type
	 * @param id
	 * @param label
	 * @param mandatory
	 * @param fieldDataSource
	 * @param mainField
	 */
	public FunctionParameterDescriptor(FunctionParameterType type, String id,
			String label, boolean mandatory, IFieldDataSource fieldDataSource,
			boolean mainField) {
		// This form leaves fixedValues empty and isEditable false, so values come from the data
		// source.
		this.type = type;
		this.name = id;
		this.label = label;
		this.mandatory = mandatory;
		this.fieldDataSource = fieldDataSource;
		this.mainField = mainField;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public boolean isMainField() {
		return mainField;
	}

	public boolean isFullMatchParameter() {
		return isFullMatchParameter;
	}

	public void setFullMatchParameter(boolean fullMatchParameter) {
		this.isFullMatchParameter = fullMatchParameter;
	}

	public FunctionParameterType getType() {
		return type;
	}

	public ArrayList<String> getFixedValues() {
		// A data source, when set, takes precedence over fixed values.
		if (fieldDataSource != null) {
			return fieldDataSource.getValues();
		}
		return fixedValues;
	}

	public boolean isEditable() {
		return isEditable;
	}
	
	@Override
	public FunctionParameterDescriptor clone() {
		ArrayList<String> fv = new ArrayList<String>();
		// Fixed values are copied so the clone's list is independent.
		fv.addAll(fixedValues);
		FunctionParameterDescriptor clone = new FunctionParameterDescriptor(getType(), getName(), getLabel(), isMandatory(),
			fv, isMainField(), isEditable()	);
		// The full-match flag is not a constructor argument, so it is copied separately.
		clone.setFullMatchParameter(isFullMatchParameter());
		// What the cloned data source keeps depends on that implementation's clone.
		if(fieldDataSource != null)
			clone.fieldDataSource = this.fieldDataSource.clone();
		return clone;
	}
}
