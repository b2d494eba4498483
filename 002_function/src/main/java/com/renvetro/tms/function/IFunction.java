/*
 * The contract that every function kind meets: its group, its name, its descriptor, and parameter
 * validation that reports problems by throwing.
 */
package com.renvetro.tms.function;

import com.renvetro.tms.function.shared.FunctionDescriptor;
import com.renvetro.tms.function.shared.FunctionGroup;

public interface IFunction {
	
	public FunctionGroup getGroupId();
	
	public String getFunctionName();
	
	public boolean validate(FunctionParameters parameters) throws FunctionValidationException;

	public FunctionDescriptor getDescriptor();
	
}
