package com.renvetro.tms.bdl.shared.condition;

import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.function.shared.FunctionParameterType;

/**
 * Maps the types of the function library to the field types of the TMS.
 */
public class FunctionParamterHelper {

	private FunctionParamterHelper() { }

	/**
	 * DOUBLE and INTEGER give NUMBER; DATE, BOOLEAN, COLLECTION and STRING keep their names.
	 * OBJECT and null give STRING.
	 */
	public static FieldTypeEnumeration getFieldType(FunctionParameterType type) {
		if (type == null) {
			return FieldTypeEnumeration.STRING;
		}
		switch (type) {
		case DOUBLE:
		case INTEGER:
			return FieldTypeEnumeration.NUMBER;
		case DATE:
			return FieldTypeEnumeration.DATE;
		case BOOLEAN:
			return FieldTypeEnumeration.BOOLEAN;
		case COLLECTION:
			return FieldTypeEnumeration.COLLECTION;
		default:
			return FieldTypeEnumeration.STRING;
		}
	}
}
