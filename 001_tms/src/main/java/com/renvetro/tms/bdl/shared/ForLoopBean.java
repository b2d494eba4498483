package com.renvetro.tms.bdl.shared;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Details a for instruction in the code, consisting of a context element,
 * iterating a set and a list of content fields in the context.
 * 
 */
public class ForLoopBean implements Serializable {

	private static final long serialVersionUID = -824152338682845577L;

	/**
	 * Stays -1 until a repetitive element is set.
	 */
	private int repetitiveElement = -1;
	private ArrayList<Integer> fields = new ArrayList<Integer>();

	public ForLoopBean() {
	}

	public int getRepetitiveElement() {
		return repetitiveElement;
	}

	public void setRepetitiveElement(int repetitiveElement) {
		this.repetitiveElement = repetitiveElement;
	}

	/**
	 * Field ids are kept in the order they are added, and duplicates are kept. getFields returns
	 * this live list.
	 */
	public void addField(int fieldId) {
		fields.add(fieldId);
	}

	public ArrayList<Integer> getFields() {
		return fields;
	}

}
