/*
 * Checks static mapping lists and business static rules against rows put into the CDB tables
 * before the tests. There is one map, T8_CCY, with the keys Currency and Desk and three value
 * rows, one of them inactive. The mapping home gives the active values as a set, and as a map
 * keyed by the joined key values. The rule mapping gives the map's keys, key values and mapped
 * values. Unknown or null list ids give empty results or null.
 */
package com.renvetro.tms.bdl.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.function.shared.BusinessStaticRule;
import com.renvetro.tms.server.staticmapping.StaticMappingHome;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StaticRuleMappingTest {

	/**
	 * Values and key definitions are deleted before the map row they belong to.
	 */
	private static final String[] TABLES = { "DataMapValue", "KeyDataConfig", "DataMapConfig" };

	@BeforeAll
	static void putRules() throws Exception {
		// Clearing first removes rows left by an earlier run so the inserts start from nothing.
		dropRules();
		TestDatabase.update("INSERT INTO CDB.DataMapConfig VALUES ('T8_CCY', 'Currencies by desk')");
		// The positions 1 and 2 tie Currency to Key1 and Desk to Key2 in the value rows.
		TestDatabase.update("INSERT INTO CDB.KeyDataConfig VALUES ('T8_CCY', 'Currency', 1), ('T8_CCY', 'Desk', 2)");
		TestDatabase.update("INSERT INTO CDB.DataMapValue (DataMapID, Key1, Key2, Value, Status) VALUES "
				+ "('T8_CCY', 'USD', 'NY', 'Dollar', 'Active'), ('T8_CCY', 'EUR', 'LDN', 'Euro', 'Active'), "
				+ "('T8_CCY', 'GBP', 'LDN', 'Pound', 'Inactive')");
	}

	@AfterAll
	static void dropRules() throws Exception {
		for (String table : TABLES) {
			// The pattern matches ids starting with T8_, the backslash escaping the underscore
			// wildcard.
			TestDatabase.update("DELETE FROM CDB." + table + " WHERE DataMapID LIKE 'T8\\_%'");
		}
	}

	private static DomainElement listField(String listId) {
		DomainElement element = new DomainElement();
		element.setUserDefinedListID(listId);
		return element;
	}

	@Test
	void offersListValuesAndRulesWithTheirKeysAndRows() {
		StaticMappingHome home = new StaticMappingHome();
		// The GBP row is Inactive, so only Dollar and Euro are offered.
		assertEquals(Set.of("Dollar", "Euro"), home.getStaticMappingValues(listField("T8_CCY")));
		// Key values are joined with '#' in key order: USD and NY give "USD#NY".
		assertEquals(Map.of("USD#NY", "Dollar", "EUR#LDN", "Euro"), home.getStaticMappingValues("T8_CCY"));
		StaticRuleMapping mapping = StaticRuleMapping.getInstance();
		assertTrue(List.of(mapping.getMapIDList()).contains("T8_CCY"));
		BusinessStaticRule rule = mapping.populateBusinessStaticRule("T8_CCY");
		assertArrayEquals(new String[] { "Currency", "Desk" }, rule.getKeys());
		// Key values come back per key in the order of the active rows.
		assertArrayEquals(new String[] { "USD", "EUR" }, rule.getKeyValues("Currency"));
		assertArrayEquals(new String[] { "Dollar", "Euro" }, rule.getMapValues("Desk"));
		// the rows are read once: asking again adds none
		assertSame(rule, mapping.populateBusinessStaticRule("T8_CCY"));
		assertEquals(2, rule.getKeyValues("Currency").length);
	}

	@Test
	void listIdThatNoRuleHas() {
		StaticMappingHome home = new StaticMappingHome();
		assertEquals(Set.of(), home.getStaticMappingValues(listField("T8_NONE")));
		assertEquals(Map.of(), home.getStaticMappingValues("T8_NONE"));
		assertNull(StaticRuleMapping.getInstance().populateBusinessStaticRule("T8_NONE"));
		// A list field with no list id gives an empty set as well.
		assertEquals(Set.of(), home.getStaticMappingValues(listField(null)));
	}
}
