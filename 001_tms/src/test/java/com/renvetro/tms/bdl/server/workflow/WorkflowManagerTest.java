/*
 * Drives template revisions of domain 5 through the workflow that WorkflowManager loads for "FX",
 * and checks the stored state after each action. The helpers re-read a template's current workflow
 * item by name, look up the action its present state offers in the TEMPLATE workflow, and run it
 * as a given user. All tests share one domain, reset once before them. Each test creates templates
 * under its own names, so one test's rows do not decide another's lookups.
 */
package com.renvetro.tms.bdl.server.workflow;

import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.UserAccess;
import com.renvetro.tms.bdl.shared.Workflow;
import com.renvetro.tms.bdl.shared.WorkflowAction;
import com.renvetro.tms.bdl.shared.WorkflowActionTypes;
import com.renvetro.tms.bdl.shared.WorkflowInstance;
import com.renvetro.tms.bdl.shared.WorkflowState;
import com.renvetro.tms.bdl.shared.WorkflowStateTypes;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Templates of domain FX (id 5) through the maker-checker workflow. */
class WorkflowManagerTest {

	static final int D = 5;
	static final WorkflowManager WM = new WorkflowManager("FX");
	/**
	 * The maker is only a template maintainer and the checker only an authorizer, so role checks
	 * inside the actions depend on which of the two runs an action.
	 */
	static final UserAccess MAKER = user("maker1", true, false);
	static final UserAccess CHECKER = user("checker1", false, true);

	@BeforeAll
	static void reset() throws Exception {
		// This runs once for the class, so rows written by one test stay visible to the tests that
		// run after it.
		TestDatabase.resetDomain(D, "FX");
	}

	static UserAccess user(String id, boolean maintainer, boolean authorizer) {
		UserAccess ua = new UserAccess();
		ua.setUserID(id);
		ua.setUserName(id);
		ua.setTemplateMaintainer(maintainer);
		ua.setTemplateAuthorizer(authorizer);
		return ua;
	}

	static WorkflowInstance item(String name) {
		// A null state filter reads the items of every state. The first item with that name is
		// taken, and a missing name throws NoSuchElementException. Each call queries again, so it
		// reflects what the last action stored.
		return Arrays.stream(WM.getWorkflowItems(D, null)).filter(w -> name.equals(w.getName())).findFirst().orElseThrow();
	}

	/** Runs the action configured under the item's present state, as the user interface offers it. */
	static WorkflowInstance act(String name, WorkflowActionTypes type, UserAccess ua, String comment) throws Exception {
		WorkflowInstance wi = item(name);
		// Of the workflows the manager loads (two, per the first test), only the TEMPLATE one is
		// used.
		Workflow wf = WM.getWorkflow().stream().filter(w -> w.getType() == FieldTypeEnumeration.TEMPLATE).findFirst().orElseThrow();
		// States and actions are compared by identity because their names are enum constants.
		WorkflowState ws = wf.getWorkflowStates().stream().filter(s -> s.getName() == wi.getState()).findFirst().orElseThrow();
		// A state that does not offer the action fails the test here with the action and state
		// named, before anything is executed.
		WorkflowAction wa = ws.getWorkflowActions().stream().filter(a -> a.getName() == type).findFirst()
				.orElseThrow(() -> new AssertionError(type + " not offered in " + wi.getState()));
		// The comment is set on the freshly read instance just before the action runs, so the
		// action receives it with that instance.
		wi.setComments(comment);
		WM.executeAction(wa, ua, wi);
		WorkflowInstance after = item(name);
		// Actions configured without a next state (such as VIEW or EDIT) are only required to run;
		// only a configured transition is checked.
		if (wa.getNextState() != null) {
			assertEquals(wa.getNextState(), after.getState(), type + " on " + name);
		}
		return after;
	}

	static void create(String name) {
		// createTemplate returns null on failure. The maker's id is passed as the creating user.
		assertNotNull(TLDataAccess.getInstance().createTemplate(D, name, name, MAKER.getUserID()));
	}

	@Test
	void fullCycleOnTwoTemplates() throws Exception {
		assertEquals(2, WM.getWorkflow().size());
		// A domain code with no workflow file yields null, not an empty list.
		assertNull(new WorkflowManager("XX").getWorkflow(), "a domain without a workflow file");
		create("WfA");
		create("WfB");
		for (String t : new String[] { "WfA", "WfB" }) {
			assertEquals(WorkflowStateTypes.NEW_MODIFY, item(t).getState());
			// These actions must be offered in NEW_MODIFY and must run without throwing; they have
			// no transition to check.
			for (WorkflowActionTypes noOp : new WorkflowActionTypes[] { WorkflowActionTypes.VIEW, WorkflowActionTypes.EDIT,
					WorkflowActionTypes.DETAILS, WorkflowActionTypes.TEST }) {
				act(t, noOp, MAKER, null);
			}
			act(t, WorkflowActionTypes.SUBMIT, MAKER, "first");
			act(t, WorkflowActionTypes.REJECT, CHECKER, "fix it");
			act(t, WorkflowActionTypes.SUBMIT, MAKER, "fixed");
			WorkflowInstance ok = act(t, WorkflowActionTypes.APPROVE, CHECKER, "ok");
			assertEquals("checker1", ok.getChecker());
			assertEquals("maker1", ok.getMaker());
			// Checkout after approval starts a new revision. Global version 1 and version 1 join
			// to "1.1".
			WorkflowInstance out = act(t, WorkflowActionTypes.CHECKOUT, MAKER, "change");
			assertNotEquals(ok.getDomainElementRevisionID(), out.getDomainElementRevisionID());
			assertEquals("1.1", out.getGlobalVersion() + "." + out.getVersion());
			act(t, WorkflowActionTypes.SUBMIT, MAKER, "second");
			act(t, WorkflowActionTypes.APPROVE, CHECKER, "ok again");
		}
		// Only the approved checkout revision of each template is in AUTHORISED, giving two items.
		WorkflowInstance[] authorised = WM.getWorkflowItems(D, "AUTHORISED");
		assertEquals(2, authorised.length);
		// Details are kept per revision. The checkout revision went straight from submit to
		// approve, so its three steps carry none of the first revision's reject cycle.
		WorkflowInstance[] steps = WM.getWorkflowItemsDetails(D, authorised[0].getDomainElementRevisionID());
		assertEquals(Arrays.asList(WorkflowStateTypes.NEW_MODIFY, WorkflowStateTypes.SUBMITTED, WorkflowStateTypes.AUTHORISED),
				Arrays.stream(steps).map(WorkflowInstance::getState).toList());
	}

	@Test
	void rollbackCancelDeleteReactivate() throws Exception {
		create("WfC");
		act("WfC", WorkflowActionTypes.SUBMIT, MAKER, "go");
		// A rollback by the checker keeps the original maker on the item.
		WorkflowInstance back = act("WfC", WorkflowActionTypes.ROLLBACK, CHECKER, "not yet");
		assertEquals("maker1", back.getMaker());
		act("WfC", WorkflowActionTypes.CANCEL, MAKER, "dropped");
		create("WfD");
		act("WfD", WorkflowActionTypes.SUBMIT, MAKER, "go");
		WorkflowInstance approved = act("WfD", WorkflowActionTypes.APPROVE, CHECKER, "ok");
		act("WfD", WorkflowActionTypes.DELETE, MAKER, "gone");
		WorkflowInstance again = act("WfD", WorkflowActionTypes.REACTIVATE, MAKER, "back");
		// Reactivating a deleted revision yields a new revision id whose stored template content
		// is byte for byte the approved one.
		assertNotEquals(approved.getDomainElementRevisionID(), again.getDomainElementRevisionID());
		assertArrayEquals(TLDataAccess.getInstance().getTemplateContent("FX", approved.getDomainElementRevisionID()),
				TLDataAccess.getInstance().getTemplateContent("FX", again.getDomainElementRevisionID()));
	}

	@Test
	void refusedMovesLeaveTheState() throws Exception {
		create("WfE");
		// approve is not offered to a NEW_MODIFY revision: the procedure refuses it when asked anyway
		WorkflowAction approve = new WorkflowAction();
		approve.setActionClass(TemplateApproveWorkflowAction.class.getName());
		assertThrows(Exception.class, () -> WM.executeAction(approve, CHECKER, item("WfE")));
		// a stale revision (not the element's current one) cannot move
		act("WfE", WorkflowActionTypes.SUBMIT, MAKER, "go");
		act("WfE", WorkflowActionTypes.APPROVE, CHECKER, "ok");
		// Captured while approved; after the checkout below it is no longer the element's current
		// revision.
		WorkflowInstance stale = item("WfE");
		act("WfE", WorkflowActionTypes.CHECKOUT, MAKER, "edit");
		WorkflowAction checkout = new WorkflowAction();
		checkout.setActionClass(TemplateCheckoutWorkflowAction.class.getName());
		assertThrows(Exception.class, () -> WM.executeAction(checkout, MAKER, stale));
		// reactivation of a revision whose element has one in progress is refused by its validation
		WorkflowAction reactivate = new WorkflowAction();
		reactivate.setActionClass(TemplateReactivateWorkflowAction.class.getName());
		assertThrows(Exception.class, () -> WM.executeAction(reactivate, MAKER, stale));
		// None of the refused calls moved the checkout revision out of NEW_MODIFY.
		assertEquals(WorkflowStateTypes.NEW_MODIFY, item("WfE").getState());
	}

	@Test
	void renameRefusedThenAllowed() throws Exception {
		create("WfF");
		create("WfG");
		WorkflowInstance wi = item("WfF");
		wi.setName("WfG");
		// The rename action is taken from the first state of the first workflow, not looked up
		// through act.
		WorkflowAction rename = WM.getWorkflow().get(0).getWorkflowStates().get(0).getWorkflowActions().stream()
				.filter(a -> a.getName() == WorkflowActionTypes.RENAME).findFirst().orElseThrow();
		assertThrows(Exception.class, () -> WM.executeAction(rename, MAKER, wi), "name taken");
		wi.setName("WfF2");
		// The name is now free, so this failure comes from the user holding neither role.
		assertThrows(Exception.class, () -> WM.executeAction(rename, user("nobody", false, false), wi), "no role");
		WM.executeAction(rename, MAKER, wi);
		WorkflowInstance renamed = item("WfF2");
		// Renaming keeps the same domain element and leaves the state unchanged.
		assertEquals(wi.getDomainElementID(), renamed.getDomainElementID());
		assertEquals(WorkflowStateTypes.NEW_MODIFY, renamed.getState());
	}
}
