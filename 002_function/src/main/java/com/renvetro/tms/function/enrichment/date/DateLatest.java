/*
 * Keeps the format flow of DateEarliest unchanged and overrides only the function id and the hook
 * that picks one date out of the collection, so that hook decides the result.
 */
package com.renvetro.tms.function.enrichment.date;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public class DateLatest
extends DateEarliest
implements IEnrichmentFunction
{
	public DateLatest()
	{
		super();
	}
	
	public String format(FunctionParameters inputParameters)
		throws FunctionInvalidParameterException
	{
		return super.format(inputParameters);
	}
	
	/**
	 * Collections.max follows natural Date order, so the latest instant wins; an empty collection
	 * throws NoSuchElementException and a null element throws NullPointerException.
	 */
	protected Date getFunctionDate(Collection<Date> inputDateCollection)
	{
		return Collections.max(inputDateCollection);
	}
	
	public EnrichmentFunctionEnumeration getFunctionId()
	{
		return EnrichmentFunctionEnumeration.DATE_LATEST;
	}
}
