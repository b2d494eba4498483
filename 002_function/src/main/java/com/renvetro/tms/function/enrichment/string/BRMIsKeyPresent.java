/*
 * Reports whether a composite key exists in a named business-rule mapping, returning "true" or
 * "false" as a string while declaring the result type BOOLEAN. The key comes from the inherited
 * buildKey, and the shared Utility instance is asked only when the rule name and the key are both
 * non-null and not blank.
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

public class BRMIsKeyPresent extends EnrichmentFunction implements IEnrichmentFunction {

	public BRMIsKeyPresent() {
		super.addStringParameterDefinition("first", true, true);
		super.addStringParameterDefinition("Business Rule Name", true, new BusinessRuleMappingDataSource());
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
		// The flag starts as false, so missing or blank inputs produce "false" without any lookup.
		boolean value = false;
		if (dataMapID != null && key != null && dataMapID.trim().length() > 0 && key.trim().length() > 0) {
			// The argument order differs from the other BRM calls: key first, then the "#"
			// delimiter, then the rule name; swapping them would query the wrong mapping.
			value = Utility.getInstance().isKeyPresent(key, "#", dataMapID);
		}
		// Boolean.toString gives exactly "true" or "false", which callers read according to the
		// BOOLEAN result type.
		result = Boolean.toString(value);
		return result;
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_BRM_IS_KEY_PRESENT;
	}

	@Override
	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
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
