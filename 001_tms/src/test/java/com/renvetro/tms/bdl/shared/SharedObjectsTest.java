/*
 * Checks two behaviours of the shared objects: removing an element from a DomainDependency, and
 * how an AbstractClientDataObject pushes a root value into the rows held by a composite column.
 * The composite case uses a one-column Trade definition built here. Its Deal column holds
 * confirmation browser rows, either as a single row or as a list.
 */
package com.renvetro.tms.bdl.shared;

import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.bdl.shared.dbobject.AbstractClientComponent;
import com.renvetro.tms.bdl.shared.dbobject.AbstractClientDataDefinition;
import com.renvetro.tms.bdl.shared.dbobject.AbstractClientDataObject;
import com.renvetro.tms.bdl.shared.dbobject.cfdb.ConfirmationBrowserComponents;
import com.renvetro.tms.bdl.shared.dbobject.cfdb.ConfirmationBrowserDataObject;
import com.renvetro.tms.bdl.shared.dbobject.cfdb.ConfirmationBrowserDefinition;
import com.renvetro.tms.bdl.shared.dbobject.cfdb.ConfirmationStateComponents;
import com.renvetro.tms.bdl.shared.dbobject.cfdb.ConfirmationStateDataObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** The dependency tree and the table row objects of bdl/shared. */
class SharedObjectsTest {

	/** A column "Deal" of a trade row that holds confirmation browser rows, keyed by Deal. */
	static final class DealColumn extends AbstractClientComponent {
		/**
		 * The iterable flag decides whether the column's value is one
		 * ConfirmationBrowserDataObject or a list of them, as the setValue calls in the test show.
		 */
		DealColumn(boolean iterable) {
			super(0, "Deal", false, true, new ConfirmationBrowserDataObject(), "Deal", iterable,
					ConfirmationBrowserDefinition.CONFIRMATION_BROWSER_DEFINITION);
		}

		public String getTableName() {
			return "Trade";
		}
	}

	static final class Trade extends AbstractClientDataDefinition {
		Trade(AbstractClientComponent column) {
			// The definition holds exactly one column, keyed by its column name.
			super(new LinkedHashMap<>(Map.of(column.getColumnName(), column)));
		}

		public String getTableName() {
			return "Trade";
		}

		public int getCount() {
			return 1;
		}

		public String getClassName() {
			return "Trade";
		}

		public AbstractClientDataObject getDataObject() {
			// Each call returns a new data object bound to this definition.
			return new AbstractClientDataObject(this) {
				public String getClassName() {
					return "Trade";
				}
			};
		}
	}

	@Test
	void removedElementLeavesTheDependency() {
		DomainDependency tree = new DomainDependency(1);
		DomainDependencyElement field = new DomainDependencyElement();
		field.setDomainElementID(7);
		tree.addDomainElement(field);
		DomainElement de = new DomainElement();
		de.setElementID(7);

		// Removal matches by id: a separate DomainElement with element id 7 removes the dependency
		// element whose domain element id is 7.
		tree.removeDomainElement(de);

		assertNull(tree.getDomainElement(7));
	}

	@Test
	void compositeColumnsTakeRootValuesAndClear() {
		for (boolean iterable : new boolean[] { false, true }) {
			DealColumn deal = new DealColumn(iterable);
			AbstractClientDataObject trade = new Trade(deal).getDataObject();
			ConfirmationBrowserDataObject first = new ConfirmationBrowserDataObject();
			ConfirmationBrowserDataObject second = new ConfirmationBrowserDataObject();
			trade.setValue(deal, iterable ? new ArrayList<>(List.of(first, second)) : first);

			// The value 42 reaches the Deal component of the nested rows. With a single row only
			// first is set; with a list both rows are.
			trade.setRootComponentValue(trade, deal, 42);

			assertEquals(42, first.getValue(ConfirmationBrowserComponents.DEAL));
			assertEquals(iterable ? 42 : null, second.getValue(ConfirmationBrowserComponents.DEAL));
			trade.setValue(deal, null);
			// After a null is set, an iterable column reads back as an empty list and a single-row
			// column reads back as null.
			assertEquals(iterable ? List.of() : null, trade.getValue(deal));
			// Setting a root value on a cleared column must complete without an exception.
			trade.setRootComponentValue(trade, deal, 43);
		}
	}

	@Test
	void missingConfirmationStatusReadsAsNull() {
		ConfirmationStateDataObject state = new ConfirmationStateDataObject();
		// An explicit null status reads back as null rather than failing.
		state.setValue(ConfirmationStateComponents.CONFIRMATION_STATUS, null);
		assertNull(state.getConfirmationStatus());
	}
}
