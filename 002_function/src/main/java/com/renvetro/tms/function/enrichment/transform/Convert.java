package com.renvetro.tms.function.enrichment.transform;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;

/**
 * Parameter names read in format must match the names registered in the constructor exactly.
 */
public class Convert extends EnrichmentFunction implements
IEnrichmentFunction {

	public Convert() {
		super.addStringParameterDefinition("value", true, true);
		super.addStringParameterDefinition("Business Rule Name", true);
		super.addStringParameterDefinition("key_field", true);
		super.addStringParameterDefinition("key_field_idx", false);
	}

	public String format(FunctionParameters runtimeParameters)
	throws FunctionInvalidParameterException {
		String input = getAsString(runtimeParameters, "value");
		// Null or empty input returns an empty string before the rule name, key field or index is
		// read.
		if (input == null || input.length() == 0) {
			return "";
		}
		String dataMapID = getAsString(runtimeParameters, "Business Rule Name");
		String keyFieldId = getAsString(runtimeParameters, "key_field");
		Long keyFieldIdx = getAsLong(runtimeParameters, "key_field_idx");
		// The index defaults to 1 when key_field_idx is absent; a supplied value is passed on
		// unchecked.
		long idx = 1;
		if (keyFieldIdx != null) {
			idx = keyFieldIdx.longValue();
		}
		String result = getStaticMapValue(input, dataMapID, keyFieldId, idx);
		return result;
	}

	// Lookup is not implemented; always yields an empty result.
	private String getStaticMapValue(String input, String dataMapID,
			String keyFieldID, long idx) {
		String result = "";
		return result;
	}

	public EnrichmentFunctionEnumeration getFunctionId() {
		return com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration.CONVERT;
	}

	public FunctionGroup getGroupId() {
		return FunctionGroup.STRING;
	}

	public FunctionParameterType getResultType() {
		return FunctionParameterType.STRING;
	}

	public String getOutputFormat() {
		return null;
	}
}
