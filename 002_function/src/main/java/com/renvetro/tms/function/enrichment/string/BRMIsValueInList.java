/*
 * Tests whether a given value is in the list that a named business-rule mapping holds for a
 * composite key. format builds the key with the inherited buildKey and reads the rule name and the
 * value, then asks the shared Utility instance only when all three are non-null and not blank. The
 * boolean answer is returned as the string "true" or "false", matching the declared BOOLEAN result
 * type.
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

public class BRMIsValueInList extends EnrichmentFunction implements IEnrichmentFunction {

	public BRMIsValueInList() {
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
		// The value to test is declared after the fifteen key parameters.
		super.addStringParameterDefinition("value", true, false);
	}

	@Override
	public String format(FunctionParameters parameters) throws FunctionInvalidParameterException {
		String dataMapID = getAsString(parameters, "Business Rule Name");
		String key = buildKey(parameters);
		String value = getAsString(parameters, "value");

		String result = "";
		boolean flag = false;
		// All three inputs must hold a non-whitespace character; for example a value of " " skips
		// the lookup and yields "false".
		if (dataMapID != null && key != null && dataMapID.trim().length() > 0 && key.trim().length() > 0 && value != null && value.trim().length() > 0) {
			// Unlike isKeyPresent, no "#" delimiter is passed here; Utility receives the rule
			// name, the key and the value in that order.
			flag = Utility.getInstance().isValueInList(dataMapID, key, value);
		}
		// flag stays false when the guard fails, so missing inputs and a failed lookup give the
		// same "false".
		result = Boolean.toString(flag);
		return result;
	}

	@Override
	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.STR_BRM_IS_VALUE_IN_LIST;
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
