/*
 * Base class for boolean-valued functions. It reports BOOLEAN as the result type, uses its enum
 * constant's name as the string id and has an empty output format.
 */
package com.renvetro.tms.function.conditional;

import com.renvetro.tms.function.Function;
import com.renvetro.tms.function.shared.FunctionParameterType;

public abstract class ConditionalFunction extends Function implements IConditionalFunction {

  @Override
  public String getFunctionIdAsString() {
    return this.getFunctionId().name();
  }

  @Override
  public FunctionParameterType getResultType() {
    return FunctionParameterType.BOOLEAN;
  }

  @Override
  public String getOutputFormat() {
    return "";
  }
}
