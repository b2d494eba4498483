package com.renvetro.tms.bdl.shared.condition;

import com.renvetro.tms.function.shared.FunctionDescriptor;
import com.renvetro.tms.function.shared.FunctionParameter;
import com.renvetro.tms.function.shared.FunctionParameterDescriptor;
import com.renvetro.tms.function.shared.FunctionParameterType;
import com.renvetro.tms.function.shared.FunctionTypeEnumeration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One function of a criteria expression or of an enrichment rule: the function id and type, its
 * parameters by name in the order they were set, and the descriptor of the function. Written as
 * &lt;function&gt;&lt;operation&gt;ID&lt;/operation&gt;&lt;functionType&gt;TYPE&lt;/functionType&gt;
 * &lt;parameter&gt;&lt;name/&gt;&lt;value/&gt;&lt;display/&gt;&lt;isField/&gt;&lt;/parameter&gt;...&lt;/function&gt;.
 */
public class FunctionCriteria extends CriteriaElement {

	private static final long serialVersionUID = 5409376425843617530L;

	private String functionID = null;
	private FunctionTypeEnumeration functionType = null;
	private FunctionDescriptor functionDescriptor = null;

	/**
	 * Keyed by parameter name, in the order the parameters were first set.
	 */
	private LinkedHashMap<String, FunctionParameter> functionParameters = new LinkedHashMap<String, FunctionParameter>();

	public FunctionCriteria() { }

	/**
	 * @return the function id (the operation)
	 */
	public String getFunctionID() {
		return functionID;
	}

	/**
	 * @param functionID the function id (the operation)
	 */
	public void setFunctionID(String functionID) {
		this.functionID = functionID;
	}

	/**
	 * @return whether the function is a conditional or an enrichment function
	 */
	public FunctionTypeEnumeration getFunctionType() {
		return functionType;
	}

	/**
	 * @param functionType the type of the function
	 */
	public void setFunctionType(FunctionTypeEnumeration functionType) {
		this.functionType = functionType;
	}

	/**
	 * @return the descriptor of the function, or null when none is set
	 */
	public FunctionDescriptor getFunctionDescriptor() {
		return functionDescriptor;
	}

	/**
	 * @param functionDescriptor the descriptor of the function
	 */
	public void setFunctionDescriptor(FunctionDescriptor functionDescriptor) {
		this.functionDescriptor = functionDescriptor;
	}

	/**
	 * Sets a parameter. A parameter of the same name is replaced and keeps its place.
	 * @param name the parameter name
	 * @param value the value, or the xpath of a field when isField is true
	 * @param display the text shown for the value
	 * @param isField true when value names a field of the domain
	 */
	public void setParameter(String name, String value, String display, boolean isField) {
		FunctionParameter parameter = new FunctionParameter();
		parameter.setName(name);
		parameter.setValue(value);
		parameter.setDisplay(display);
		parameter.setField(isField);
		functionParameters.put(name, parameter);
	}

	/**
	 * @return the parameters by name, in the order they were set (the live map)
	 */
	public Map<String, FunctionParameter> getFunctionParameters() {
		return functionParameters;
	}

	/**
	 * The value (an xpath) of the parameter the descriptor marks as main field. Null when there is
	 * no descriptor, no main parameter, or no parameter of that name.
	 */
	public String getMainField() {
		if (functionDescriptor == null) {
			return null;
		}
		FunctionParameterDescriptor mainDescriptor = functionDescriptor.getMainParameterDescriptor();
		if (mainDescriptor == null) {
			return null;
		}
		FunctionParameter mainParameter = functionParameters.get(mainDescriptor.getName());
		return mainParameter != null ? mainParameter.getValue() : null;
	}

	/**
	 * @return the result type of the function, or null when there is no descriptor
	 */
	public FunctionParameterType getResultType() {
		return functionDescriptor != null ? functionDescriptor.getResultType() : null;
	}

	/**
	 * The format of the function's result: the value of the parameter the descriptor names as
	 * output format field when that parameter is set, otherwise the descriptor's fixed output
	 * format. Null when there is no descriptor.
	 */
	public String getOutputFormat() {
		if (functionDescriptor == null) {
			return null;
		}
		String outputFormatField = functionDescriptor.getOutputFormatField();
		if (outputFormatField != null && outputFormatField.length() > 0) {
			FunctionParameter parameter = functionParameters.get(outputFormatField);
			if (parameter != null && parameter.getValue() != null) {
				return parameter.getValue();
			}
		}
		return functionDescriptor.getOutputFormat();
	}

	/**
	 * A null id or type is left out; a null parameter name, value or display is written empty.
	 */
	@Override
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<function>");
		if (functionID != null) {
			sb.append("<operation>").append(escapeXML(functionID)).append("</operation>");
		}
		if (functionType != null) {
			sb.append("<functionType>").append(functionType.name()).append("</functionType>");
		}
		for (FunctionParameter parameter : functionParameters.values()) {
			sb.append("<parameter>");
			sb.append("<name>").append(escapeXML(parameter.getName())).append("</name>");
			sb.append("<value>").append(escapeXML(parameter.getValue())).append("</value>");
			sb.append("<display>").append(escapeXML(parameter.getDisplay())).append("</display>");
			sb.append("<isField>").append(parameter.isField()).append("</isField>");
			sb.append("</parameter>");
		}
		sb.append("</function>");
		return sb.toString();
	}

	/**
	 * Copies the id, the type and each parameter. The descriptor describes the function, not this
	 * criteria, and is shared.
	 */
	@Override
	public FunctionCriteria clone() {
		FunctionCriteria clone = new FunctionCriteria();
		clone.setFunctionID(functionID);
		clone.setFunctionType(functionType);
		for (FunctionParameter parameter : functionParameters.values()) {
			clone.setParameter(parameter.getName(), parameter.getValue(), parameter.getDisplay(), parameter.isField());
		}
		clone.setFunctionDescriptor(functionDescriptor);
		return clone;
	}

	@Override
	public String toString() {
		return "FunctionCriteria(" + functionID + ", " + functionType + ", " + functionParameters.keySet() + ")";
	}
}
