/*
 * Enrichment function contract: format turns parameters into a string result, and getFunctionId
 * returns the enrichment enum id the factory keys on.
 */
package com.renvetro.tms.function.enrichment;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.IFunction;

public interface IEnrichmentFunction extends IFunction
{
	String format(FunctionParameters parameters) throws FunctionInvalidParameterException;
	
	EnrichmentFunctionEnumeration getFunctionId();
}
