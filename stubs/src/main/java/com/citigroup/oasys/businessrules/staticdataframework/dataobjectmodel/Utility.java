/*
 * Stand-in for the outside static data framework's Utility (not served by any registry): the
 * look-ups on the business static rule data. A rule (data map, CDB.DataMapConfig) has rows in
 * CDB.DataMapValue, each mapping key values Key1..Key15 to one value; only rows in status Active
 * count. A row's composite key is its non-empty key values joined with the delimiter, and the list
 * under a key is the values of its rows in row order. Read through JDBC with the settings
 * tms.db.url, tms.db.user, tms.db.password (as DataManager).
 */
package com.citigroup.oasys.businessrules.staticdataframework.dataobjectmodel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class Utility {

	private static final String DEFAULT_DELIMITER = "#";
	private static final String SELECT_ROWS = "SELECT Key1, Key2, Key3, Key4, Key5, Key6, Key7, Key8, Key9, Key10,"
			+ " Key11, Key12, Key13, Key14, Key15, Value FROM CDB.DataMapValue"
			+ " WHERE DataMapID = ? AND Status = ? ORDER BY RowID";

	private static final Utility INSTANCE = new Utility();

	private Utility() {
	}

	public static Utility getInstance() {
		return INSTANCE;
	}

	/**
	 * The row keys are regular expressions; of those that match the whole key, the most specific
	 * (the most characters that are not regular expression signs; the first row on a tie) wins and
	 * its list is returned, joined with commas. "" when none matches.
	 */
	public String getListValueFromRegExpBestMatchingKey(String dataMapID, String key) {
		String best = null;
		Map<String, List<String>> lists = readLists(dataMapID, DEFAULT_DELIMITER);
		for (String pattern : lists.keySet()) {
			if (key != null && Pattern.matches(pattern, key) && (best == null || literals(pattern) > literals(best))) {
				best = pattern;
			}
		}
		return best == null ? "" : join(lists.get(best), false);
	}

	/**
	 * The list under the key, joined with commas, each value once when unique is set; "" for a key
	 * that no row has.
	 */
	public String getTransformedListByKeys(String dataMapID, String compositeKey, String delimiter, boolean unique) {
		List<String> list = readLists(dataMapID, delimiter).get(compositeKey);
		return list == null ? "" : join(list, unique);
	}

	public boolean isKeyPresent(String compositeKey, String delimiter, String dataMapID) {
		return readLists(dataMapID, delimiter).containsKey(compositeKey);
	}

	public boolean isValueInList(String dataMapID, String compositeKey, String value) {
		List<String> list = readLists(dataMapID, DEFAULT_DELIMITER).get(compositeKey);
		return list != null && list.contains(value);
	}

	/**
	 * True when the value starts with one of the values in the list under the key.
	 */
	public boolean isValueStartsWith(String dataMapID, String compositeKey, String value) {
		List<String> list = readLists(dataMapID, DEFAULT_DELIMITER).get(compositeKey);
		if (list != null) {
			for (String prefix : list) {
				if (prefix != null && value.startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	private static int literals(String pattern) {
		return pattern.replaceAll("[\\\\.*+?|^$()\\[\\]{}]", "").length();
	}

	private static String join(List<String> list, boolean unique) {
		StringBuilder result = new StringBuilder();
		for (String value : unique ? new ArrayList<String>(new LinkedHashSet<String>(list)) : list) {
			result.append(result.length() > 0 ? "," : "").append(value == null ? "" : value);
		}
		return result.toString();
	}

	/**
	 * The rule's active rows as composite key -> list of values, keys in the order first met.
	 */
	private static Map<String, List<String>> readLists(String dataMapID, String delimiter) {
		Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
		try (Connection connection = DriverManager.getConnection(
				System.getProperty("tms.db.url", "jdbc:mariadb://127.0.0.1:3306/ECDB"),
				System.getProperty("tms.db.user", "root"), System.getProperty("tms.db.password", ""));
				PreparedStatement statement = connection.prepareStatement(SELECT_ROWS)) {
			statement.setString(1, dataMapID);
			statement.setString(2, "Active");
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					StringBuilder key = new StringBuilder();
					for (int i = 1; i <= 15; i++) {
						String part = rs.getString(i);
						if (part != null && part.length() > 0) {
							key.append(key.length() > 0 ? delimiter : "").append(part);
						}
					}
					List<String> list = lists.get(key.toString());
					if (list == null) {
						list = new ArrayList<String>();
						lists.put(key.toString(), list);
					}
					list.add(rs.getString(16));
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Cannot read the rule data of " + dataMapID + ": " + e.getMessage(), e);
		}
		return lists;
	}
}
