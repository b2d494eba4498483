/*
 * Converts a value by looking it up in business rule data held in the database. format reads the
 * runtime parameters, takes the row index as 1 unless one is given, and passes them to
 * getStaticMapValue. That method first finds which key column the key field uses, then reads the
 * Value of the active rows whose key column equals the input, ordered by RowID, and keeps the
 * value of the requested row. Any lookup failure becomes an IllegalStateException, and the
 * connection is released whether or not the lookup succeeds.
 */
package com.renvetro.tms.function.enrichment.transform;

import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunction;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionGroup;
import com.renvetro.tms.function.shared.FunctionParameterType;
import com.citigroup.oasys.dbclient.DBTransaction;
import com.citigroup.oasys.dbclient.DataManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Convert extends EnrichmentFunction implements
IEnrichmentFunction {

	private static final String SELECT_KEY_INDEX = "SELECT KeyIndex FROM CDB..KeyDataConfig WHERE DataMapID = ? AND KeyFieldName = ?";

	/**
	 * The names registered here must match the names format reads, or getAsString finds nothing
	 * under them.
	 */
	public Convert() {
		super.addStringParameterDefinition("value", true, true);
		super.addStringParameterDefinition("Business Rule Name", true);
		super.addStringParameterDefinition("key_field", true);
		super.addStringParameterDefinition("key_field_idx", false);
	}

	public String format(FunctionParameters runtimeParameters)
	throws FunctionInvalidParameterException {
		String input = getAsString(runtimeParameters, "value");
		// Null or empty input returns "" without touching the database.
		if (input == null || input.length() == 0) {
			return "";
		}
		String dataMapID = getAsString(runtimeParameters, "Business Rule Name");
		String keyFieldId = getAsString(runtimeParameters, "key_field");
		// key_field_idx is optional and counts from 1. With matching rows A, B, C, an index of 2
		// gives B. An index of 0, a negative index or one above 3 matches no row, so the result
		// stays "".
		Long keyFieldIdx = runtimeParameters.get("key_field_idx") == null ? null : getAsLong(runtimeParameters, "key_field_idx");
		long idx = 1;
		if (keyFieldIdx != null) {
			idx = keyFieldIdx.longValue();
		}
		String result = getStaticMapValue(input, dataMapID, keyFieldId, idx);
		return result;
	}

	/**
	 * Looks the input up as the value of the key field keyFieldID in the active rows of the rule
	 * dataMapID (the business static rule data) and returns the value of the idx-th matching row,
	 * 1 being the first; "" when there is no such row.
	 */
	private String getStaticMapValue(String input, String dataMapID,
			String keyFieldID, long idx) {
		String result = "";
		DBTransaction dbt = null;
		try {
			DataManager dataManager = new DataManager();
			dbt = dataManager.beginTransaction();
			PreparedStatement stmt = dataManager.getPreparedStatement(SELECT_KEY_INDEX, dbt.getConnection());
			stmt.setString(1, dataMapID);
			stmt.setString(2, keyFieldID);
			ResultSet rs = stmt.executeQuery();
			// If the key field is not configured for the rule, the second query never runs and ""
			// is returned.
			if (rs.next()) {
				// The key field's index names the column (Key1..Key15) that holds its values.
				stmt = dataManager.getPreparedStatement("SELECT Value FROM CDB..DataMapValue WHERE DataMapID = ? AND Status = ? AND Key"
						+ rs.getInt(1) + " = ? ORDER BY RowID", dbt.getConnection());
				stmt.setString(1, dataMapID);
				stmt.setString(2, "Active");
				stmt.setString(3, input);
				rs = stmt.executeQuery();
				// Every row is read, but only the row whose count equals idx can set the result; a
				// null Value in that row leaves "".
				for (long row = 1; rs.next(); row++) {
					if (row == idx && rs.getString(1) != null) {
						result = rs.getString(1);
					}
				}
			}
			// The commit comes after both reads and before the connection is released in finally.
			dataManager.commit(dbt);
		} catch (Exception e) {
			// Callers of format get this unchecked exception rather than
			// FunctionInvalidParameterException; the message includes the rule name.
			throw new IllegalStateException("Cannot read the rule data of " + dataMapID + ": " + e.getMessage(), e);
		} finally {
			// An error while releasing is ignored so that it does not replace the result or the
			// exception already thrown.
			try {
				if (dbt != null) {
					dbt.releaseConnection();
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	public EnrichmentFunctionEnumeration getFunctionId() {
		return EnrichmentFunctionEnumeration.CONVERT;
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
