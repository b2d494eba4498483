package com.renvetro.tms.function.shared;

import java.io.Serializable;

/**
 * One parameter of a function as set on a criteria: its name, its value (a literal, or the xpath
 * of a field when isField is true) and the text shown for the value.
 */
public class FunctionParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = null;
	private String value = null;
	private String display = null;
	private boolean field = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public boolean isField() {
		return field;
	}

	public void setField(boolean field) {
		this.field = field;
	}
}
