/*
 * Keeps a class-wide registry that maps each enrichment function id to one instance, filled when
 * the class is first loaded. Lookups by enum or by enum name return that same shared instance, and
 * the two listing methods copy the registered instances into a new list, either all of them or
 * those of one group. Only the static block adds to the registry.
 */
package com.renvetro.tms.function.enrichment;

import com.renvetro.tms.function.FunctionNotFoundExceoption;
import com.renvetro.tms.function.enrichment.collection.CollectionElementAt;
import com.renvetro.tms.function.enrichment.collection.CollectionElementAtFromBottom;
import com.renvetro.tms.function.enrichment.collection.CollectionFirst;
import com.renvetro.tms.function.enrichment.collection.CollectionLast;
import com.renvetro.tms.function.enrichment.collection.CollectionSize;
import com.renvetro.tms.function.enrichment.date.DateAdd;
import com.renvetro.tms.function.enrichment.date.DateDifference;
import com.renvetro.tms.function.enrichment.date.DateDifferenceExact;
import com.renvetro.tms.function.enrichment.date.DateDifferenceUntil;
import com.renvetro.tms.function.enrichment.date.DateEarliest;
import com.renvetro.tms.function.enrichment.date.DateExtract;
import com.renvetro.tms.function.enrichment.date.DateFormatter;
import com.renvetro.tms.function.enrichment.date.DateLatest;
import com.renvetro.tms.function.enrichment.date.DateSort;
import com.renvetro.tms.function.enrichment.number.NumberAddition;
import com.renvetro.tms.function.enrichment.number.NumberAverage;
import com.renvetro.tms.function.enrichment.number.NumberCurrencyFormatter;
import com.renvetro.tms.function.enrichment.number.NumberDivision;
import com.renvetro.tms.function.enrichment.number.NumberExponential;
import com.renvetro.tms.function.enrichment.number.NumberFormatter;
import com.renvetro.tms.function.enrichment.number.NumberHighest;
import com.renvetro.tms.function.enrichment.number.NumberLowest;
import com.renvetro.tms.function.enrichment.number.NumberMultiplication;
import com.renvetro.tms.function.enrichment.number.NumberPercentage;
import com.renvetro.tms.function.enrichment.number.NumberSort;
import com.renvetro.tms.function.enrichment.number.NumberSubtraction;
import com.renvetro.tms.function.enrichment.string.BRMBestMatchValue;
import com.renvetro.tms.function.enrichment.string.BRMGetValue;
import com.renvetro.tms.function.enrichment.string.BRMIsKeyPresent;
import com.renvetro.tms.function.enrichment.string.BRMIsValueInList;
import com.renvetro.tms.function.enrichment.string.BRMIsValueStartsWith;
import com.renvetro.tms.function.enrichment.string.StringCapitalizedFirst;
import com.renvetro.tms.function.enrichment.string.StringConcat;
import com.renvetro.tms.function.enrichment.string.StringFirstAlphabetically;
import com.renvetro.tms.function.enrichment.string.StringLastAlphabetically;
import com.renvetro.tms.function.enrichment.string.StringLength;
import com.renvetro.tms.function.enrichment.string.StringNumberFormatter;
import com.renvetro.tms.function.enrichment.string.StringSort;
import com.renvetro.tms.function.enrichment.string.StringSplit;
import com.renvetro.tms.function.enrichment.string.StringSubstring;
import com.renvetro.tms.function.enrichment.string.StringSubstringBefore;
import com.renvetro.tms.function.enrichment.string.StringToLowerCase;
import com.renvetro.tms.function.enrichment.string.StringToUpperCase;
import com.renvetro.tms.function.enrichment.transform.Convert;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public abstract class EnrichmentFunctionFactory
{
	/**
	 * The key is each instance's own getFunctionId(); HashMap iteration order, not registration
	 * order, decides the order of listed functions.
	 */
	private static HashMap<EnrichmentFunctionEnumeration, IEnrichmentFunction> functions = new HashMap<EnrichmentFunctionEnumeration, IEnrichmentFunction>();
	
	/**
	 * Each call below creates one instance; a new function needs a register line here, or the
	 * lookups throw FunctionNotFoundExceoption for its id.
	 */
	static
	{
		register(new StringCapitalizedFirst());
		register(new StringConcat());
		register(new StringFirstAlphabetically());
		register(new StringLastAlphabetically());
		register(new StringLength());
		register(new StringSort());
		register(new StringSplit());
		register(new StringToUpperCase());
		register(new StringToLowerCase());
		register(new StringSubstring());
		register(new StringSubstringBefore());
		
		register(new NumberAddition());
		register(new NumberAverage());
		register(new NumberCurrencyFormatter());
		register(new NumberDivision());
		register(new NumberExponential());
		register(new NumberFormatter());
		register(new NumberHighest());
		register(new NumberLowest());
		register(new NumberSort());
		register(new NumberMultiplication());
		register(new NumberPercentage());
		register(new NumberSubtraction());

		register(new DateAdd());
		register(new DateSort());
		register(new DateDifference());
		register(new DateDifferenceExact());
		register(new DateDifferenceUntil());
		register(new DateEarliest());
		register(new DateExtract());
		register(new DateFormatter());
		register(new DateLatest());

		register(new CollectionElementAt());
		register(new CollectionElementAtFromBottom());
		register(new CollectionFirst());
		register(new CollectionLast());
		register(new CollectionSize());
		
		register(new Convert());
		
		register(new BRMBestMatchValue());
		register(new BRMGetValue());
		register(new BRMIsKeyPresent());
		register(new BRMIsValueInList());
		register(new BRMIsValueStartsWith());
		
		register(new StringNumberFormatter());
	}
	
	private static void register(IEnrichmentFunction function)
	{
		// A second function reporting an id that is already registered replaces the earlier one,
		// since put overwrites the entry.
		functions.put(function.getFunctionId(), function);
	}
	
	public static IEnrichmentFunction getEnrichmentFunction(String id)
	{
		// valueOf throws IllegalArgumentException for a name that matches no constant and
		// NullPointerException for null, before the registry is checked; names must match the
		// constant names exactly, including case.
		EnrichmentFunctionEnumeration idEnum = EnrichmentFunctionEnumeration.valueOf(id);
		
		// Reached only for a valid constant that no registered function reports; the exception is
		// unchecked, as the method declares no throws clause.
		if(!functions.containsKey(idEnum))
		{
			throw new FunctionNotFoundExceoption(id);
		}

		return functions.get(idEnum);
	}
	
	public static IEnrichmentFunction getEnrichmentFunction(EnrichmentFunctionEnumeration id)
	{
		// For a null id, containsKey is false here unless some function reported a null id, so
		// id.name() then throws NullPointerException.
		if(!functions.containsKey(id))
		{
			throw new FunctionNotFoundExceoption(id.name());
		}

		return functions.get(id);
	}
	
	public static Collection<IEnrichmentFunction> getEnrichmentFunctions()
	{
		Collection<IEnrichmentFunction> 	result;

		// A fresh list is built on each call, so callers may change it without touching the
		// registry, though the elements are the shared instances.
		result = new ArrayList<IEnrichmentFunction>();
		
		result.addAll(functions.values());
		
		return result;
	}

	public static Collection<IEnrichmentFunction> getEnrichmentFunctions(FunctionGroup group)
	{
		Collection<IEnrichmentFunction> 	result;

		result = new ArrayList<IEnrichmentFunction>();
		
		for(IEnrichmentFunction f : functions.values())
		{
			// A null group skips the filter and returns every function; otherwise the enum group
			// is compared by identity.
			if(group != null && group != f.getGroupId())
			{
				continue;
			}
			
			result.add(f);
		}
		
		return result;
	}
}
