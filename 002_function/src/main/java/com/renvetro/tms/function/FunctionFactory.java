/*
 * Gives one static entry point to the function catalogue by forwarding every call to
 * EnrichmentFunctionFactory or ConditionalFunctionFactory. Callers can list all functions of a
 * kind, list them by FunctionGroup (STRING has its own shortcuts), list the kind's IDs from its
 * enumeration, or fetch a single function by ID once they say which kind it is.
 */
package com.renvetro.tms.function;

import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.conditional.ConditionalFunctionFactory;
import com.renvetro.tms.function.conditional.IConditionalFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionFactory;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionTypeEnumeration;

import java.util.Collection;

public abstract class FunctionFactory {
	
	public static Collection<IEnrichmentFunction> getEnrichmentFunctions(){
		return EnrichmentFunctionFactory.getEnrichmentFunctions();
	}
	/**
	 * values() returns a new copy of the enum constants on each call, so callers may change the
	 * array without touching the enumeration.
	 */
	public static EnrichmentFunctionEnumeration[] getEnrichmentFunctionsID(){
		return EnrichmentFunctionEnumeration.values();
	}
	
	public static Collection<IConditionalFunction> getConditionFunctions(){
		return ConditionalFunctionFactory.getConditionalFunctions();
	}
	
	public static ConditionalFunctionEnumeration[] getConditionalFunctionsID(){
		return ConditionalFunctionEnumeration.values();
	}
	
	public static Collection<IEnrichmentFunction> getEnrichmentFunctions(FunctionGroup group){
		return EnrichmentFunctionFactory.getEnrichmentFunctions(group);
	}
	
	public static Collection<IConditionalFunction> getConditionFunctions(FunctionGroup group){
		return ConditionalFunctionFactory.getConditionalFunctions(group);
	}
	
	/**
	 * Shortcut that is the same as getConditionFunctions(FunctionGroup.STRING).
	 */
	public static Collection<IConditionalFunction> getConditionStringFunctions() {
		return getConditionFunctions(FunctionGroup.STRING);
	}
	
	public static Collection<IEnrichmentFunction> getEnrichmentStringFunctions() {
		return getEnrichmentFunctions(FunctionGroup.STRING);
	}

	/**
	 * The type picks which factory looks up the ID. A type that matches neither case falls through
	 * to return null. A null type throws NullPointerException at the switch.
	 */
	public static IFunction getFunction(String id, FunctionTypeEnumeration fe) {
		switch(fe){
		case CONDITIONAL:
			return ConditionalFunctionFactory.getConditionalFunction(id);
		case ENRICHMENT: 
			return EnrichmentFunctionFactory.getEnrichmentFunction(id);
		}
		return null;
	}
	
	
}
