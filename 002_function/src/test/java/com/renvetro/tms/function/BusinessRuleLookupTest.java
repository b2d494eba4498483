/*
 * Tests the business rule enrichment functions against rows inserted directly into the CDB tables
 * of a MariaDB database that already has its schema loaded. Setup deletes any leftover T2_ rules
 * before inserting, and the same delete runs again after all tests. The lookups go through
 * EnrichmentFunctionTest.format, so each assertion sees only the string result.
 */
package com.renvetro.tms.function;

import static com.renvetro.tms.function.EnrichmentFunctionTest.format;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Look values up in business static rules held in MariaDB (schema loaded). */
class BusinessRuleLookupTest {

	/**
	 * Holds two active EUR/LDN rows with different values, one inactive GBP row, and pattern rules
	 * with no second key in which USD matches all three patterns.
	 */
	static final String[][] ROWS = { // rule, key1, key2, value, status
			{ "T2_FX", "USD", "NY", "Dollar", "Active" }, { "T2_FX", "EUR", "LDN", "Euro", "Active" },
			{ "T2_FX", "EUR", "LDN", "EUR", "Active" }, { "T2_FX", "GBP", "LDN", "Pound", "Inactive" },
			{ "T2_PATTERN", "US.*", null, "Americas", "Active" }, { "T2_PATTERN", "USD", null, "Dollar only", "Active" },
			{ "T2_PATTERN", ".*", null, "Other", "Active" } };

	/**
	 * The connection URL, user and password come from system properties, each with a local
	 * default.
	 */
	static Connection connect() throws SQLException {
		return DriverManager.getConnection(System.getProperty("tms.db.url", "jdbc:mariadb://127.0.0.1:3306/ECDB"),
				System.getProperty("tms.db.user", "root"), System.getProperty("tms.db.password", ""));
	}

	@BeforeAll
	static void insertRules() throws SQLException {
		// Clears rows left by an interrupted run first, so the inserts below neither duplicate
		// rows nor collide with them.
		deleteRules();
		try (Connection c = connect()) {
			for (String rule : new String[] { "T2_FX", "T2_PATTERN" }) {
				c.createStatement().executeUpdate("INSERT INTO CDB.DataMapConfig VALUES ('" + rule + "', 'test rule')");
			}
			// Gives rule T2_FX the key names Currency and Desk with the numbers 1 and 2; CONVERT
			// below names its key by Currency.
			c.createStatement().executeUpdate("INSERT INTO CDB.KeyDataConfig VALUES ('T2_FX', 'Currency', 1), ('T2_FX', 'Desk', 2)");
			PreparedStatement insert = c.prepareStatement(
					"INSERT INTO CDB.DataMapValue (DataMapID, Key1, Key2, Value, Status) VALUES (?, ?, ?, ?, ?)");
			for (String[] row : ROWS) {
				// Columns follow ROWS order, and the null Key2 of the pattern rows is passed
				// through as it stands.
				for (int i = 0; i < row.length; i++) insert.setString(i + 1, row[i]);
				insert.executeUpdate();
			}
		}
	}

	@AfterAll
	static void deleteRules() throws SQLException {
		try (Connection c = connect()) {
			for (String table : new String[] { "DataMapConfig", "KeyDataConfig", "DataMapValue" }) {
				// The Java text T2\\_% becomes SQL T2\_%, which escapes the underscore so that
				// only ids beginning with a literal T2_ match; unescaped, _ would match any
				// character.
				c.createStatement().executeUpdate("DELETE FROM CDB." + table + " WHERE DataMapID LIKE 'T2\\_%'");
			}
		}
	}

	/**
	 * Sends key1 and key2 to rule T2_FX, plus an optional value taken from the first extra
	 * argument, or null.
	 */
	static String fx(String id, String key1, String key2, String... more) throws FunctionInvalidParameterException {
		return format(id, "Business Rule Name", "T2_FX", "key1", key1, "key2", key2, "value", more.length > 0 ? more[0] : null);
	}

	@Test
	void looksValuesUpByKeys() throws Exception {
		// Both active EUR/LDN rows match, and their values come back joined by a comma.
		assertEquals("Euro,EUR", fx("STR_BRM_GET_VALUE", "EUR", "LDN"));
		assertEquals("true", fx("STR_BRM_IS_KEY_PRESENT", "EUR", "LDN"));
		assertEquals("true", fx("STR_BRM_IS_VALUE_IN_LIST", "EUR", "LDN", "EUR"));
		// True because the given value "Euro zone" starts with the stored value "Euro".
		assertEquals("true", fx("STR_BRM_IS_VALUE_STARTS_WITH", "EUR", "LDN", "Euro zone"));
		// USD matches "US.*", "USD" and ".*", and the result is the value of the exact pattern,
		// "Dollar only".
		assertEquals("Dollar only", format("STR_BRM_BEST_MATCH", "key", "USD", "Business Rule Name", "T2_PATTERN"));
		// With key_field_idx 2 the second matching value, "EUR", is returned.
		assertEquals("EUR", format("CONVERT", "value", "EUR", "Business Rule Name", "T2_FX", "key_field", "Currency",
				"key_field_idx", "2"));
		// without the optional index, the first value
		assertEquals("Euro", format("CONVERT", "value", "EUR", "Business Rule Name", "T2_FX", "key_field", "Currency"));
	}

	@Test
	void keyThatNoActiveRowHasFindsNothing() throws Exception {
		// A key that no row has gives an empty string, not null.
		assertEquals("", fx("STR_BRM_GET_VALUE", "JPY", "TKY"));
		// GBP/LDN exists only as an Inactive row, so it counts as absent.
		assertEquals("false", fx("STR_BRM_IS_KEY_PRESENT", "GBP", "LDN"));
		assertEquals("", format("CONVERT", "value", "JPY", "Business Rule Name", "T2_FX", "key_field", "Currency",
				"key_field_idx", "1"));
	}
}
