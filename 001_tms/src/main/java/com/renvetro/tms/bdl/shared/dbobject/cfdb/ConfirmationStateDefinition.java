/*
 * Builds one shared description of the ConfirmationState table, which maps each column name to the
 * component object that stands for that column. A static initializer fills an ordered map from the
 * constants in ConfirmationStateComponents and then creates the single instance of this class,
 * which hands that map to AbstractClientDataDefinition. Callers reach the definition through the
 * public constant and ask it for the table name, the component count, a class name and a fresh,
 * matching data object. The map and the instance are static, so every user of the class shares the
 * same state from class loading onward.
 */
package com.renvetro.tms.bdl.shared.dbobject.cfdb;

import com.renvetro.tms.bdl.shared.dbobject.AbstractClientComponent;
import com.renvetro.tms.bdl.shared.dbobject.AbstractClientDataDefinition;
import com.renvetro.tms.bdl.shared.dbobject.AbstractClientDataObject;

import java.util.LinkedHashMap;

/**
 * Data definition of the ConfirmationState table, mapping column names to their components.
 */
public final class ConfirmationStateDefinition extends AbstractClientDataDefinition
{
    /**
     * Static map from column name to component, shared by the whole class. It is a LinkedHashMap,
     * so iteration follows the order of the put calls in the static block below, not the order of
     * hash codes. Its initializer runs before the static block because static initializers run in
     * textual order, so the map already exists when the puts start. The field is not final, and
     * nothing in this class makes the map read-only.
     */
    private static LinkedHashMap<String, AbstractClientComponent> CONFIRMATION_STATE_COLLECTION = new LinkedHashMap<String, AbstractClientComponent>();
   
    /**
     * The one instance of this class, exposed for callers. Because it is final it must be assigned
     * exactly once, and that happens only at the end of the static block, after the map has been
     * filled.
     */
    public static final ConfirmationStateDefinition CONFIRMATION_STATE_DEFINITION;
    
    static {
        // The static block makes 103 put calls, each keyed by the component's own getColumnName().
        // A lookup by column name therefore returns the matching component, and the put order sets
        // the map's iteration order. If two components returned the same column name, the later
        // put would replace the earlier value but keep the earlier position, because a
        // LinkedHashMap keeps insertion order on re-insertion. The map would then hold fewer
        // entries than there are put calls.
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.CONFIRM_I_D.getColumnName(), ConfirmationStateComponents.CONFIRM_I_D);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.DEAL.getColumnName(), ConfirmationStateComponents.DEAL);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.TRANSACTION_I_D.getColumnName(), ConfirmationStateComponents.TRANSACTION_I_D);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.PRODUCT.getColumnName(), ConfirmationStateComponents.PRODUCT);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.ORIGINAL_TICKET_I_D.getColumnName(), ConfirmationStateComponents.ORIGINAL_TICKET_I_D);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.STATE.getColumnName(), ConfirmationStateComponents.STATE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.STATE_NUMBER.getColumnName(), ConfirmationStateComponents.STATE_NUMBER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.STATE_VERSION_NUMBER.getColumnName(), ConfirmationStateComponents.STATE_VERSION_NUMBER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.CURRENT_TICKET_I_D.getColumnName(), ConfirmationStateComponents.CURRENT_TICKET_I_D);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.OPERATIONS_CENTER.getColumnName(), ConfirmationStateComponents.OPERATIONS_CENTER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.BUSINESS_LINE.getColumnName(), ConfirmationStateComponents.BUSINESS_LINE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.WORKFLOW_STEP.getColumnName(), ConfirmationStateComponents.WORKFLOW_STEP);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.WORKFLOW_STEP_ENTRY_TIMESTAMP.getColumnName(), ConfirmationStateComponents.WORKFLOW_STEP_ENTRY_TIMESTAMP);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.M_I_S_FLAG.getColumnName(), ConfirmationStateComponents.M_I_S_FLAG);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.CONFIRMATION_STATUS.getColumnName(), ConfirmationStateComponents.CONFIRMATION_STATUS);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.CONFIRMATION_SUB_STATUS.getColumnName(), ConfirmationStateComponents.CONFIRMATION_SUB_STATUS);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.CONFIRM_STAT_LAST_MODIFIED_BY.getColumnName(), ConfirmationStateComponents.CONFIRM_STAT_LAST_MODIFIED_BY);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.CONFIRM_STAT_LAST_MODIFIED.getColumnName(), ConfirmationStateComponents.CONFIRM_STAT_LAST_MODIFIED);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.SIBLING_CONFIRM_I_D.getColumnName(), ConfirmationStateComponents.SIBLING_CONFIRM_I_D);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.INTER_BRANCH_FLAG.getColumnName(), ConfirmationStateComponents.INTER_BRANCH_FLAG);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.CUSTOMER_REFERENCE.getColumnName(), ConfirmationStateComponents.CUSTOMER_REFERENCE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.TYPE_OF_CONFIRM.getColumnName(), ConfirmationStateComponents.TYPE_OF_CONFIRM);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.TYPE_OF_CONF_LAST_MODIFIED.getColumnName(), ConfirmationStateComponents.TYPE_OF_CONF_LAST_MODIFIED);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.STATE_CREATION_TIMESTAMP.getColumnName(), ConfirmationStateComponents.STATE_CREATION_TIMESTAMP);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.STATE_UPDATE_TIMESTAMP.getColumnName(), ConfirmationStateComponents.STATE_UPDATE_TIMESTAMP);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.BUSINESS_DESK.getColumnName(), ConfirmationStateComponents.BUSINESS_DESK);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.GENERATOR.getColumnName(), ConfirmationStateComponents.GENERATOR);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.GENERATOR_TEAM.getColumnName(), ConfirmationStateComponents.GENERATOR_TEAM);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.REVIEWER.getColumnName(), ConfirmationStateComponents.REVIEWER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.REVIEWER_TEAM.getColumnName(), ConfirmationStateComponents.REVIEWER_TEAM);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.R_P_C_REVIEWER.getColumnName(), ConfirmationStateComponents.R_P_C_REVIEWER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.REVIEWER_ACTION.getColumnName(), ConfirmationStateComponents.REVIEWER_ACTION);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.REVIEWER_REJECTION_REASON.getColumnName(), ConfirmationStateComponents.REVIEWER_REJECTION_REASON);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.MATCHER.getColumnName(), ConfirmationStateComponents.MATCHER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.MATCHER_TEAM.getColumnName(), ConfirmationStateComponents.MATCHER_TEAM);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.AFFIRMATION_PERSON.getColumnName(), ConfirmationStateComponents.AFFIRMATION_PERSON);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.AFFIRMATION_TEAM.getColumnName(), ConfirmationStateComponents.AFFIRMATION_TEAM);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.SALES_PERSON.getColumnName(), ConfirmationStateComponents.SALES_PERSON);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.SALES_DESK.getColumnName(), ConfirmationStateComponents.SALES_DESK);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.TRADER.getColumnName(), ConfirmationStateComponents.TRADER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.TRADE_DESK.getColumnName(), ConfirmationStateComponents.TRADE_DESK);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.DRAFTER.getColumnName(), ConfirmationStateComponents.DRAFTER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.VERBAL_STATUS.getColumnName(), ConfirmationStateComponents.VERBAL_STATUS);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.STRUCTURED_PRODUCT_FLAG.getColumnName(), ConfirmationStateComponents.STRUCTURED_PRODUCT_FLAG);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.SUB_PRODUCT.getColumnName(), ConfirmationStateComponents.SUB_PRODUCT);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.TEMPLATE_CODE.getColumnName(), ConfirmationStateComponents.TEMPLATE_CODE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.LINKED_CONFIRMED.getColumnName(), ConfirmationStateComponents.LINKED_CONFIRMED);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.FLOW.getColumnName(), ConfirmationStateComponents.FLOW);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.S_T_P_ELIGIBLE_FLAG.getColumnName(), ConfirmationStateComponents.S_T_P_ELIGIBLE_FLAG);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.MASTER_DOC_TRANSACTION_TYPE.getColumnName(), ConfirmationStateComponents.MASTER_DOC_TRANSACTION_TYPE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.D_T_C_C_PRODUCT.getColumnName(), ConfirmationStateComponents.D_T_C_C_PRODUCT);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.D_T_C_C_SUB_PRODUCT.getColumnName(), ConfirmationStateComponents.D_T_C_C_SUB_PRODUCT);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.D_T_C_C_MESSAGE_TYPE.getColumnName(), ConfirmationStateComponents.D_T_C_C_MESSAGE_TYPE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.D_T_C_C_AGREEMENT_TYPE.getColumnName(), ConfirmationStateComponents.D_T_C_C_AGREEMENT_TYPE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.D_T_C_C_SUB_AGREEMENT_TYPE.getColumnName(), ConfirmationStateComponents.D_T_C_C_SUB_AGREEMENT_TYPE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.D_T_C_C_PRODUCT_LAST_MODIFIED.getColumnName(), ConfirmationStateComponents.D_T_C_C_PRODUCT_LAST_MODIFIED);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.D_T_C_C_CONFIRMATION_STATUS.getColumnName(), ConfirmationStateComponents.D_T_C_C_CONFIRMATION_STATUS);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.D_T_C_C_CONFIRM_STATUS_TIMESTAMP.getColumnName(), ConfirmationStateComponents.D_T_C_C_CONFIRM_STATUS_TIMESTAMP);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.INBOUND_D_T_C_C_MESSAGE_KEY.getColumnName(), ConfirmationStateComponents.INBOUND_D_T_C_C_MESSAGE_KEY);
        // The previous and next link-number columns are mapped here like every other column. This
        // block records only name-to-component pairs, and any rule that ties these two values
        // together lives elsewhere.
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.PREV_STATE_LINK_NUMBER.getColumnName(), ConfirmationStateComponents.PREV_STATE_LINK_NUMBER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.NEXT_STATE_LINK_NUMBER.getColumnName(), ConfirmationStateComponents.NEXT_STATE_LINK_NUMBER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.LAST_FORWARD_USER.getColumnName(), ConfirmationStateComponents.LAST_FORWARD_USER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.PREVIOUS_WORKFLOW_STEP.getColumnName(), ConfirmationStateComponents.PREVIOUS_WORKFLOW_STEP);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.AGE_START_DATE.getColumnName(), ConfirmationStateComponents.AGE_START_DATE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.AGING_TICKET_I_D.getColumnName(), ConfirmationStateComponents.AGING_TICKET_I_D);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.AGE.getColumnName(), ConfirmationStateComponents.AGE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.NEXT_DESTINATION_WORKFLOW_STEP.getColumnName(), ConfirmationStateComponents.NEXT_DESTINATION_WORKFLOW_STEP);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.OUTBOUND_DEFAULT_DOC_ID.getColumnName(), ConfirmationStateComponents.OUTBOUND_DEFAULT_DOC_ID);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.INBOUND_DEFAULT_DOC_ID.getColumnName(), ConfirmationStateComponents.INBOUND_DEFAULT_DOC_ID);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.CLARIFICATION_REASON_CODE.getColumnName(), ConfirmationStateComponents.CLARIFICATION_REASON_CODE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.TRADE_CAPTURE_DISTRIBUTION_LIST.getColumnName(), ConfirmationStateComponents.TRADE_CAPTURE_DISTRIBUTION_LIST);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.N_E_M_NEXT_WORKFLOW_STEP.getColumnName(), ConfirmationStateComponents.N_E_M_NEXT_WORKFLOW_STEP);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.N_E_M_CHECKER_ACTION.getColumnName(), ConfirmationStateComponents.N_E_M_CHECKER_ACTION);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.LAST_FRONT_OFFICE_WORKFLOW_STEP.getColumnName(), ConfirmationStateComponents.LAST_FRONT_OFFICE_WORKFLOW_STEP);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.LAST_FRONT_OFFICE_ACTION.getColumnName(), ConfirmationStateComponents.LAST_FRONT_OFFICE_ACTION);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.LAST_FRONT_OFFICE_ACTION_TIMESTAMP.getColumnName(), ConfirmationStateComponents.LAST_FRONT_OFFICE_ACTION_TIMESTAMP);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.LAST_FRONT_OFFICE_USER.getColumnName(), ConfirmationStateComponents.LAST_FRONT_OFFICE_USER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.FRONT_OFFICE_REJECTION_REASON.getColumnName(), ConfirmationStateComponents.FRONT_OFFICE_REJECTION_REASON);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.LEGAL_USER.getColumnName(), ConfirmationStateComponents.LEGAL_USER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.CLIENT_TYPE.getColumnName(), ConfirmationStateComponents.CLIENT_TYPE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.LAST_MODIFIED_BY.getColumnName(), ConfirmationStateComponents.LAST_MODIFIED_BY);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.LAST_MODIFIED_TIMESTAMP.getColumnName(), ConfirmationStateComponents.LAST_MODIFIED_TIMESTAMP);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.NOVATION_CONSENT_EQUALS_CONFIRM.getColumnName(), ConfirmationStateComponents.NOVATION_CONSENT_EQUALS_CONFIRM);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.I_S_F_NOTICE_ID.getColumnName(), ConfirmationStateComponents.I_S_F_NOTICE_ID);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.I_W_D_NOTICE_ID.getColumnName(), ConfirmationStateComponents.I_W_D_NOTICE_ID);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.P_S_F_NOTICE_ID.getColumnName(), ConfirmationStateComponents.P_S_F_NOTICE_ID);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.MODIFICATION_FLAG.getColumnName(), ConfirmationStateComponents.MODIFICATION_FLAG);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.VA_FLAG.getColumnName(), ConfirmationStateComponents.VA_FLAG);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.VA_AGE.getColumnName(), ConfirmationStateComponents.VA_AGE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.VA_THRESHOLD.getColumnName(), ConfirmationStateComponents.VA_THRESHOLD);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.AFFIRM_EQUALS_C_STATE.getColumnName(), ConfirmationStateComponents.AFFIRM_EQUALS_C_STATE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.EOM_FLAG.getColumnName(), ConfirmationStateComponents.EOM_FLAG);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.FO_APPROVAL.getColumnName(), ConfirmationStateComponents.FO_APPROVAL);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.SENT_FLAG.getColumnName(), ConfirmationStateComponents.SENT_FLAG);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.ISSUE.getColumnName(), ConfirmationStateComponents.ISSUE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.ACTION_OWNER.getColumnName(), ConfirmationStateComponents.ACTION_OWNER);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.ETA.getColumnName(), ConfirmationStateComponents.ETA);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.MODIFICATION_REASON.getColumnName(), ConfirmationStateComponents.MODIFICATION_REASON);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.SDR_ELIGIBLE.getColumnName(), ConfirmationStateComponents.SDR_ELIGIBLE);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.USI_PREFIX_FROM_D_T_C_C.getColumnName(), ConfirmationStateComponents.USI_PREFIX_FROM_D_T_C_C);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.USI_FROM_D_T_C_C.getColumnName(), ConfirmationStateComponents.USI_FROM_D_T_C_C);
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.DISPATCH_AGE.getColumnName(), ConfirmationStateComponents.DISPATCH_AGE);
        // The last put defines the last entry in iteration order. A new column should get its own
        // put in this block, in the position where it should appear, and that put must come before
        // the instance is created below.
        CONFIRMATION_STATE_COLLECTION.put(ConfirmationStateComponents.EXECUTE_AGE.getColumnName(), ConfirmationStateComponents.EXECUTE_AGE);
                
        // The instance is created only after every put, so the map is fully filled when the
        // constructor passes it to the superclass, whatever the superclass does with it. If this
        // line moved above the puts, the superclass would receive a map that was still empty or
        // only partly filled when the constructor ran.
        CONFIRMATION_STATE_DEFINITION = new ConfirmationStateDefinition();
    }

    /**
     * The constructor is private and the class is final, so code outside this class cannot create
     * more instances or subclass it. The only instance is the constant above, created once when
     * the class is initialized.
     */
    private ConfirmationStateDefinition() 
    {
        // Passes the shared static map to AbstractClientDataDefinition. Passing the map object
        // means later changes to it would be seen through that reference, unless the superclass
        // copies it.
        super(CONFIRMATION_STATE_COLLECTION);
    }
    
    /**
     * Gets database table name
     *
     * @return the DB table name
     */
    @Override
    public String getTableName()
    {
        // The table name is a fixed literal that is not derived from the class or the map, so it
        // has to match the database table name exactly.
        return "ConfirmationState";
    }

    /**
     * Gets the count of components
     *
     * @return the component count
     */
    @Override
    public int getCount()
    {
        // The count comes from ConfirmationStateComponents rather than from the size of the map
        // built here. The two agree only while every component counted there has exactly one put
        // above with a distinct column name. For example, a component added to
        // ConfirmationStateComponents without a matching put would raise this count but not the
        // number of map entries.
        return ConfirmationStateComponents.getCount();
    }

    /**
     * Gets the class name.
     *
     * @return the class name
     */
    @Override
    public String getClassName()
    {
        // The class name is a fixed literal rather than getClass().getSimpleName(). Renaming the
        // class would therefore not change what this method returns unless the string is edited as
        // well.
        return "ConfirmationStateDefinition";
    }

    /**
     * Gets data object
     *
     * @return the corresponding data object that is compatible with this data
     * definition
     */
    @Override
    public AbstractClientDataObject getDataObject()
    {
        // Returns a new ConfirmationStateDataObject on every call, so each caller gets its own
        // object and no instance is shared between calls. The pairing between this definition and
        // that data object type is set only here.
        return new ConfirmationStateDataObject();
    }

}
