/*
 * Negates DateIsDayOfTheWeek by inverting the parent's evaluate result. The implicit constructor
 * runs the parent's, so its parameters and checks are inherited; only the function id,
 * DATE_WEEKDAY_IS_NOT_A, differs.
 */
package com.renvetro.tms.function.conditional.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.IConditionalFunction;

public class DateIsNotDayOfTheWeek extends DateIsDayOfTheWeek implements IConditionalFunction
{

    @Override
    public boolean evaluate(FunctionParameters parameters) throws FunctionInvalidParameterException
    {
        return !super.evaluate(parameters);
    }

    @Override
    public ConditionalFunctionEnumeration getFunctionId()
    {
        return ConditionalFunctionEnumeration.DATE_WEEKDAY_IS_NOT_A;
    }

}
