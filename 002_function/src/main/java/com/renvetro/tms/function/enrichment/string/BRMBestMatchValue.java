/*
 * Looks up a value in a business-rule mapping chosen by name, using the Utility call that matches
 * the key against the mapping's keys by regular expression. format reads the key and the rule
 * name, calls the shared Utility instance once and returns its answer as a string.
 */
package com.renvetro.tms.function.enrichment.string;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.BusinessRuleMappingDataSource;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;
import com.citigroup.oasys.businessrules.staticdataframework.dataobjectmodel.Utility;

public class BRMBestMatchValue extends EnrichmentFunction implements IEnrichmentFunction {
	public BRMBestMatchValue() {
		super.addStringParameterDefinition("key", true, true);
		super.addStringParameterDefinition("Business Rule Name", true, new BusinessRuleMappingDataSource());
	}

	@Override
	public String format(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String key = getAsString(parameters, "key");
		String dataMapID = getAsString(parameters, "Business Rule Name");
		// The empty string is returned as is when no rule name is given.
		String result = "";
		// Only null is checked here; a blank rule name or a null key is still passed on to
		// Utility, unlike the trim checks in the other BRM functions.
		if (dataMapID != null) {
			// Whatever Utility returns, null included, is passed straight back to the caller.
			result = Utility.getInstance().getListValueFromRegExpBestMatchingKey(dataMapID, key);
		}
		return result;
		}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_BRM_BEST_MATCH;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}
	
	@Override
	public FunctionParameterType getResultType() {
		return FunctionParameterType.STRING;
	}

	@Override
	public String getOutputFormat() {
		return "";
	}
}
