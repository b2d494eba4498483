/*
 * Seeds two confirmation rows for deal 77001 with matching transaction rows, then searches them by
 * field label through the singleton service. Old rows for the deal are deleted first, so repeated
 * runs start from the same data.
 */
package com.renvetro.tms.document.generation;

import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.shared.TradeInformation;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The trade search over CFDB.ConfirmationState and ODB.TransactionTable. */
class ConfirmationGenerationInputServiceTest {

	static final ConfirmationGenerationInputService S = ConfirmationGenerationInputService.getInstance();

	@BeforeAll
	static void rows() throws Exception {
		TestDatabase.update("DELETE FROM CFDB.ConfirmationState WHERE Deal = 77001");
		TestDatabase.update("DELETE FROM ODB.TransactionTable WHERE Deal = 77001");
		// For i = 1 this gives ConfirmID 770001, TransactionID 1, StateVersionNumber 3 and file
		// I7OPS-1. For i = 2 it gives 770002, 2, 4 and I7OPS-2.
		for (int i = 1; i <= 2; i++) {
			TestDatabase.update("INSERT INTO CFDB.ConfirmationState (ConfirmID, Deal, TransactionID, Product, State, StateVersionNumber)"
					+ " VALUES (?, 77001, ?, 'I7FWD', 'I7NEW', ?)", 770000 + i, i, 2 + i);
			TestDatabase.update("INSERT INTO ODB.TransactionTable (Deal, TransactionID, OperationsFile) VALUES (77001, ?, ?)", i, "I7OPS-" + i);
		}
	}

	@Test
	void searchByConfirmIdDealOperationsFileAndUnknownField() {
		List<TradeInformation> byId = S.search("Confirm ID", "770002");
		assertEquals(1, byId.size());
		TradeInformation t = byId.get(0);
		// The result mixes both tables: version 4 comes from the state row, and I7OPS-2 from the
		// transaction row with the same transaction id.
		assertEquals("770002 77001 2 I7FWD I7NEW 4 I7OPS-2", t.getConfirmID() + " " + t.getDealID() + " " + t.getTransactionID() + " "
				+ t.getProduct() + " " + t.getState() + " " + t.getStateVersionNumber() + " " + t.getOpsFile());
		// The lowercase label "deal" still matches. The result order is not relied on, so the ids
		// are sorted first.
		assertEquals(List.of(770001, 770002), S.search("deal", "77001").stream().map(TradeInformation::getConfirmID).sorted().toList());
		assertEquals(List.of(770001), S.search("Operations File", "I7OPS-1").stream().map(TradeInformation::getConfirmID).toList());
		// An unknown label returns an empty list, not an exception.
		assertTrue(S.search("Trader", "77001").isEmpty(), "a field name the search does not know");
	}
}
