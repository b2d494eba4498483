/*
 * Contract for functions that compute a true or false answer from their parameters and identify
 * themselves by a conditional enum constant.
 */
package com.renvetro.tms.function.conditional;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.IFunction;

public interface IConditionalFunction extends IFunction {

  public ConditionalFunctionEnumeration getFunctionId();
  
  public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException;
}
