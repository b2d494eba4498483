package com.renvetro.tms.bdl.shared;

import java.io.Serializable;

/**
 * Details a for instruction in the code, consisting of a context element
 * iterating a set.
 * 
 */
public class MSForLoopBean implements Serializable {

	/**
	 * Same value as ForLoopBean. Serialization also checks the class name, so they do not clash.
	 */
	private static final long serialVersionUID = -824152338682845577L;

	private int repetitiveElement = -1;

	public MSForLoopBean() {
	}

	public int getRepetitiveElement() {
		return repetitiveElement;
	}

	public void setRepetitiveElement(int repetitiveElement) {
		this.repetitiveElement = repetitiveElement;
	}

}
