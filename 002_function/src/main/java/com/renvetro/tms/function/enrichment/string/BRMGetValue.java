/*
 * Fetches the value that a named business-rule mapping holds for a composite key. format takes the
 * rule name, builds the key with the inherited buildKey, and calls the shared Utility instance
 * only when both are present and not blank; otherwise it returns an empty string. "#" is passed to
 * Utility together with the key, the same delimiter that BRMIsKeyPresent passes.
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

public class BRMGetValue extends EnrichmentFunction implements IEnrichmentFunction {

	public BRMGetValue() {
		super.addStringParameterDefinition("first", true, true);
		super.addStringParameterDefinition("Business Rule Name", true, new BusinessRuleMappingDataSource());
		// Fifteen key parameters are declared; key1 uses a different second argument from key2 to
		// key15.
		super.addStringParameterDefinition("key1", true, false);
		super.addStringParameterDefinition("key2", false, false);
		super.addStringParameterDefinition("key3", false, false);
		super.addStringParameterDefinition("key4", false, false);
		super.addStringParameterDefinition("key5", false, false);
		super.addStringParameterDefinition("key6", false, false);
		super.addStringParameterDefinition("key7", false, false);
		super.addStringParameterDefinition("key8", false, false);
		super.addStringParameterDefinition("key9", false, false);
		super.addStringParameterDefinition("key10", false, false);
		super.addStringParameterDefinition("key11", false, false);
		super.addStringParameterDefinition("key12", false, false);
		super.addStringParameterDefinition("key13", false, false);
		super.addStringParameterDefinition("key14", false, false);
		super.addStringParameterDefinition("key15", false, false);
	}

	@Override
	public String format(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String dataMapID = getAsString(parameters, "Business Rule Name");
		String key = buildKey(parameters);

		String result = "";
		// Both the rule name and the key must be non-null and contain a non-whitespace character;
		// for example a key of "   " fails the trim check, so no lookup runs and "" is returned.
		if (dataMapID != null && key != null && dataMapID.trim().length() > 0 && key.trim().length() > 0) {

			// The argument order here is rule name, then key; BRMIsKeyPresent passes the key first
			// and the rule name last.
			result = Utility.getInstance().getTransformedListByKeys(dataMapID, key, "#", true);
		}
		// The result is "" when the guard fails, and otherwise whatever Utility returned.
		return result;
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_BRM_GET_VALUE;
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
