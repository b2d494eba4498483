/*
 * Defines the fixed set of column descriptors for the ConfirmationState table, one public static
 * final instance per column. Each instance carries the column name, its key and null flags, a
 * sample value that fixes its data type, a display description, an iterable flag and a data
 * definition. Instances are numbered in declaration order through a shared static counter while
 * the class initializes, so the order of the constants below is their index order.
 * ConfirmationStateDataObject uses these constants as keys for its typed setter and getters, and
 * getTableName tells callers which table a component belongs to.
 */
package com.renvetro.tms.bdl.shared.dbobject.cfdb;

import com.renvetro.tms.bdl.shared.dbobject.AbstractClientComponent;
import com.renvetro.tms.bdl.shared.dbobject.AbstractClientDataDefinition;

import java.sql.Timestamp;

/**
 * Final class with a private constructor, so the constants declared here are the only instances
 * and no outside code can add a column or shift the numbering.
 */
public final class ConfirmationStateComponents extends AbstractClientComponent {

    /**
     * Running index handed to each new instance. It must be declared, and so set to 0, before the
     * first constant, because static initializers run in textual order and a later "= 0" would
     * reset it after the constants had counted. Once the class is initialized it equals the number
     * of constants built.
     */
    private static int COUNT = 0;

    /**
     * getTableName returns the same literal directly rather than reading this field, so renaming
     * the table means changing both places.
     */
    public static final String TABLENAME = "ConfirmationState";

    /**
     * The arguments, in order, are: the column name, whether it is the key, whether it allows null,
     * a value of its data type, its description, whether it is iterable, and its data definition.
     */
    private ConfirmationStateComponents(String columnName, boolean isKey,
            boolean allowNull, Object dataType, String description,
            boolean isIterable,
            AbstractClientDataDefinition dataDefinition)
    {
        // COUNT++ passes the current value and then increments it, so CONFIRM_I_D gets index 0,
        // DEAL gets 1, TRANSACTION_I_D gets 2, and each later constant gets the next number.
        // Inserting a constant in the middle shifts the index of every constant declared after it.
        super(COUNT++, columnName, isKey, allowNull, dataType, description,
                isIterable, dataDefinition);
    }

    /**
     * The only key column and the only one declared non-nullable; every other constant passes
     * isKey false and allowNull true. Every constant in this class passes isIterable false and a
     * null data definition. Its value is the first part of the string built by getTicketDealTxn.
     */
    public static final ConfirmationStateComponents CONFIRM_I_D = new ConfirmationStateComponents(
            "ConfirmID", true, false, new Integer(0), "Confirm ID", false,
            null);

    /**
     * Integer-typed. ConfirmationStateDataObject.getDeal casts the stored value to Integer, so a
     * value of another type put under this column makes that cast fail.
     */
    public static final ConfirmationStateComponents DEAL = new ConfirmationStateComponents(
            "Deal", false, true, new Integer(0), "Deal", false, null);

    /**
     * The column name and the description differ here: the first argument, "TransactionID", is the
     * column name and "Txn ID" is only the description.
     */
    public static final ConfirmationStateComponents TRANSACTION_I_D = new ConfirmationStateComponents(
            "TransactionID", false, true, new Integer(0), "Txn ID", false, null);

    /**
     * A new String() sample marks this as a text column, and getProduct casts its value to String.
     */
    public static final ConfirmationStateComponents PRODUCT = new ConfirmationStateComponents(
            "Product", false, true, new String(), "Product", false, null);

    public static final ConfirmationStateComponents ORIGINAL_TICKET_I_D = new ConfirmationStateComponents(
            "OriginalTicketID", false, true, new Integer(0),
            "OriginalTicketID", false, null);

    /**
     * STATE and STATE_NUMBER are separate columns, one text and one Integer, and getState reads
     * only the text one.
     */
    public static final ConfirmationStateComponents STATE = new ConfirmationStateComponents(
            "State", false, true, new String(), "State", false, null);

    public static final ConfirmationStateComponents STATE_NUMBER = new ConfirmationStateComponents(
            "StateNumber", false, true, new Integer(0), "StateNumber", false,
            null);

    /**
     * Read by ConfirmationStateDataObject.getVersion, whose name does not match this constant.
     */
    public static final ConfirmationStateComponents STATE_VERSION_NUMBER = new ConfirmationStateComponents(
            "StateVersionNumber", false, true, new Integer(0),
            "State Version", false, null);

    /**
     * Read by getCurrentTicketID. ORIGINAL_TICKET_I_D above is a separate Integer column that has
     * no getter in the data object.
     */
    public static final ConfirmationStateComponents CURRENT_TICKET_I_D = new ConfirmationStateComponents(
            "CurrentTicketID", false, true, new Integer(0), "CurrentTicketID",
            false, null);

    /**
     * Text column read by getOperationsCenter.
     */
    public static final ConfirmationStateComponents OPERATIONS_CENTER = new ConfirmationStateComponents(
            "OperationsCenter", false, true, new String(),
            "Operations Center", false, null);

    /**
     * Text column read by getBusinessLine.
     */
    public static final ConfirmationStateComponents BUSINESS_LINE = new ConfirmationStateComponents(
            "BusinessLine", false, true, new String(), "BusinessLine", false,
            null);

    /**
     * Read by getWorkflowStep. PREVIOUS_WORKFLOW_STEP, NEXT_DESTINATION_WORKFLOW_STEP,
     * N_E_M_NEXT_WORKFLOW_STEP and LAST_FRONT_OFFICE_WORKFLOW_STEP further down are separate text
     * columns and do not change what that getter returns.
     */
    public static final ConfirmationStateComponents WORKFLOW_STEP = new ConfirmationStateComponents(
            "WorkflowStep", false, true, new String(), "Workflow Step", false,
            null);

    /**
     * A Timestamp(0) sample fixes the column type as timestamp, and every date-time column below,
     * such as STATE_CREATION_TIMESTAMP and ETA, uses the same form. The description "Entry Date"
     * differs from the column name.
     */
    public static final ConfirmationStateComponents WORKFLOW_STEP_ENTRY_TIMESTAMP = new ConfirmationStateComponents(
            "WorkflowStepEntryTimestamp", false, true, new Timestamp(0),
            "Entry Date", false, null);

    public static final ConfirmationStateComponents M_I_S_FLAG = new ConfirmationStateComponents(
            "MISFlag", false, true, new Integer(0), "MISFlag", false, null);

    /**
     * Integer-typed, while CONFIRMATION_SUB_STATUS just below is text. getConfirmationStatus casts
     * to Integer, so only Integer values or null may be stored here.
     */
    public static final ConfirmationStateComponents CONFIRMATION_STATUS = new ConfirmationStateComponents(
            "ConfirmationStatus", false, true, new Integer(0),
            "Confirmation Status", false, null);

    public static final ConfirmationStateComponents CONFIRMATION_SUB_STATUS = new ConfirmationStateComponents(
            "ConfirmationSubStatus", false, true, new String(),
            "Confirmation SubStatus", false, null);

    public static final ConfirmationStateComponents CONFIRM_STAT_LAST_MODIFIED_BY = new ConfirmationStateComponents(
            "ConfirmStatLastModifiedBy", false, true, new String(),
            "ConfirmStatLastModifiedBy", false, null);

    /**
     * The modified time is a Timestamp, while CONFIRM_STAT_LAST_MODIFIED_BY just above is a text
     * column.
     */
    public static final ConfirmationStateComponents CONFIRM_STAT_LAST_MODIFIED = new ConfirmationStateComponents(
            "ConfirmStatLastModified", false, true, new Timestamp(0),
            "ConfirmStatLastModified", false, null);

    public static final ConfirmationStateComponents SIBLING_CONFIRM_I_D = new ConfirmationStateComponents(
            "SiblingConfirmID", false, true, new Integer(0),
            "SiblingConfirmID", false, null);

    public static final ConfirmationStateComponents INTER_BRANCH_FLAG = new ConfirmationStateComponents(
            "InterBranchFlag", false, true, new Integer(0), "InterBranchFlag",
            false, null);

    public static final ConfirmationStateComponents CUSTOMER_REFERENCE = new ConfirmationStateComponents(
            "CustomerReference", false, true, new String(),
            "Customer Reference", false, null);

    public static final ConfirmationStateComponents TYPE_OF_CONFIRM = new ConfirmationStateComponents(
            "TypeOfConfirm", false, true, new String(), "Type Of Confirm",
            false, null);

    public static final ConfirmationStateComponents TYPE_OF_CONF_LAST_MODIFIED = new ConfirmationStateComponents(
            "TypeOfConfLastModified", false, true, new Timestamp(0),
            "TypeOfConfLastModified", false, null);

    /**
     * The descriptions "Creation Date" here and "Update Date" on the next constant differ from
     * their column names.
     */
    public static final ConfirmationStateComponents STATE_CREATION_TIMESTAMP = new ConfirmationStateComponents(
            "StateCreationTimestamp", false, true, new Timestamp(0),
            "Creation Date", false, null);

    public static final ConfirmationStateComponents STATE_UPDATE_TIMESTAMP = new ConfirmationStateComponents(
            "StateUpdateTimestamp", false, true, new Timestamp(0),
            "Update Date", false, null);

    /**
     * BUSINESS_DESK, SALES_DESK and TRADE_DESK are three separate text columns. The data object
     * has getters only for the last two.
     */
    public static final ConfirmationStateComponents BUSINESS_DESK = new ConfirmationStateComponents(
            "BusinessDesk", false, true, new String(), "BusinessDesk", false,
            null);

    public static final ConfirmationStateComponents GENERATOR = new ConfirmationStateComponents(
            "Generator", false, true, new String(), "Generator", false, null);

    public static final ConfirmationStateComponents GENERATOR_TEAM = new ConfirmationStateComponents(
            "GeneratorTeam", false, true, new String(), "GeneratorTeam", false,
            null);

    public static final ConfirmationStateComponents REVIEWER = new ConfirmationStateComponents(
            "Reviewer", false, true, new String(), "Reviewer", false, null);

    public static final ConfirmationStateComponents REVIEWER_TEAM = new ConfirmationStateComponents(
            "ReviewerTeam", false, true, new String(), "ReviewerTeam", false,
            null);

    public static final ConfirmationStateComponents R_P_C_REVIEWER = new ConfirmationStateComponents(
            "RPCReviewer", false, true, new String(), "RPCReviewer", false,
            null);

    public static final ConfirmationStateComponents REVIEWER_ACTION = new ConfirmationStateComponents(
            "ReviewerAction", false, true, new String(), "ReviewerAction",
            false, null);

    public static final ConfirmationStateComponents REVIEWER_REJECTION_REASON = new ConfirmationStateComponents(
            "ReviewerRejectionReason", false, true, new String(),
            "ReviewerRejectionReason", false, null);

    public static final ConfirmationStateComponents MATCHER = new ConfirmationStateComponents(
            "Matcher", false, true, new String(), "Matcher", false, null);

    public static final ConfirmationStateComponents MATCHER_TEAM = new ConfirmationStateComponents(
            "MatcherTeam", false, true, new String(), "MatcherTeam", false,
            null);

    public static final ConfirmationStateComponents AFFIRMATION_PERSON = new ConfirmationStateComponents(
            "AffirmationPerson", false, true, new String(),
            "AffirmationPerson", false, null);

    public static final ConfirmationStateComponents AFFIRMATION_TEAM = new ConfirmationStateComponents(
            "AffirmationTeam", false, true, new String(), "AffirmationTeam",
            false, null);

    /**
     * Read by getSalesperson, whose casing differs from this constant.
     */
    public static final ConfirmationStateComponents SALES_PERSON = new ConfirmationStateComponents(
            "SalesPerson", false, true, new String(), "SalesPerson", false,
            null);

    public static final ConfirmationStateComponents SALES_DESK = new ConfirmationStateComponents(
            "SalesDesk", false, true, new String(), "SalesDesk", false, null);

    /**
     * TRADER is read by getTrader, and TRADE_DESK below is read by getTradingDesk, a name that
     * does not match its constant.
     */
    public static final ConfirmationStateComponents TRADER = new ConfirmationStateComponents(
            "Trader", false, true, new String(), "Trader", false, null);

    public static final ConfirmationStateComponents TRADE_DESK = new ConfirmationStateComponents(
            "TradeDesk", false, true, new String(), "TradeDesk", false, null);

    public static final ConfirmationStateComponents DRAFTER = new ConfirmationStateComponents(
            "Drafter", false, true, new String(), "Drafter", false, null);

    public static final ConfirmationStateComponents VERBAL_STATUS = new ConfirmationStateComponents(
            "VerbalStatus", false, true, new String(), "Verbal Status", false,
            null);

    public static final ConfirmationStateComponents STRUCTURED_PRODUCT_FLAG = new ConfirmationStateComponents(
            "StructuredProductFlag", false, true, new Integer(0),
            "StructuredProductFlag", false, null);

    /**
     * SUB_PRODUCT is Integer-typed while PRODUCT is text, so values for the two columns are not
     * interchangeable.
     */
    public static final ConfirmationStateComponents SUB_PRODUCT = new ConfirmationStateComponents(
            "SubProduct", false, true, new Integer(0), "SubProduct", false,
            null);

    public static final ConfirmationStateComponents TEMPLATE_CODE = new ConfirmationStateComponents(
            "TemplateCode", false, true, new String(), "TemplateCode", false,
            null);

    public static final ConfirmationStateComponents LINKED_CONFIRMED = new ConfirmationStateComponents(
            "LinkedConfirmed", false, true, new Integer(0), "LinkedConfirmed",
            false, null);

    public static final ConfirmationStateComponents FLOW = new ConfirmationStateComponents(
            "Flow", false, true, new String(), "Flow", false, null);

    public static final ConfirmationStateComponents S_T_P_ELIGIBLE_FLAG = new ConfirmationStateComponents(
            "STPEligibleFlag", false, true, new Integer(0),
            "STPEligibleFlag", false, null);

    public static final ConfirmationStateComponents MASTER_DOC_TRANSACTION_TYPE = new ConfirmationStateComponents(
            "MasterDocTransactionType", false, true, new String(),
            "MasterDocTransactionType", false, null);

    /**
     * The D_T_C_C_ constants from here through INBOUND_D_T_C_C_MESSAGE_KEY are text, except for
     * the two Timestamp columns D_T_C_C_PRODUCT_LAST_MODIFIED and
     * D_T_C_C_CONFIRM_STATUS_TIMESTAMP. D_T_C_C_CONFIRMATION_STATUS is text, unlike the Integer
     * CONFIRMATION_STATUS.
     */
    public static final ConfirmationStateComponents D_T_C_C_PRODUCT = new ConfirmationStateComponents(
            "DTCCProduct", false, true, new String(), "DTCCProduct", false,
            null);

    public static final ConfirmationStateComponents D_T_C_C_SUB_PRODUCT = new ConfirmationStateComponents(
            "DTCCSubProduct", false, true, new String(), "DTCCSubProduct",
            false, null);

    public static final ConfirmationStateComponents D_T_C_C_MESSAGE_TYPE = new ConfirmationStateComponents(
            "DTCCMessageType", false, true, new String(), "DTCCMessageType",
            false, null);

    public static final ConfirmationStateComponents D_T_C_C_AGREEMENT_TYPE = new ConfirmationStateComponents(
            "DTCCAgreementType", false, true, new String(),
            "DTCCAgreementType", false, null);

    public static final ConfirmationStateComponents D_T_C_C_SUB_AGREEMENT_TYPE = new ConfirmationStateComponents(
            "DTCCSubAgreementType", false, true, new String(),
            "DTCCSubAgreementType", false, null);

    public static final ConfirmationStateComponents D_T_C_C_PRODUCT_LAST_MODIFIED = new ConfirmationStateComponents(
            "DTCCProductLastModified", false, true, new Timestamp(0),
            "DTCCProductLastModified", false, null);

    public static final ConfirmationStateComponents D_T_C_C_CONFIRMATION_STATUS = new ConfirmationStateComponents(
            "DTCCConfirmationStatus", false, true, new String(),
            "DTCCConfirmationStatus", false, null);

    public static final ConfirmationStateComponents D_T_C_C_CONFIRM_STATUS_TIMESTAMP = new ConfirmationStateComponents(
            "DTCCConfirmStatusTimestamp", false, true, new Timestamp(0),
            "DTCCConfirmStatusTimestamp", false, null);

    public static final ConfirmationStateComponents INBOUND_D_T_C_C_MESSAGE_KEY = new ConfirmationStateComponents(
            "InboundDTCCMessageKey", false, true, new String(),
            "InboundDTCCMessageKey", false, null);

    /**
     * PREV_STATE_LINK_NUMBER and NEXT_STATE_LINK_NUMBER are two independent Integer columns, and
     * nothing in this class ties one value to the other.
     */
    public static final ConfirmationStateComponents PREV_STATE_LINK_NUMBER = new ConfirmationStateComponents(
            "PrevStateLinkNumber", false, true, new Integer(0),
            "PrevStateLinkNumber", false, null);

    public static final ConfirmationStateComponents NEXT_STATE_LINK_NUMBER = new ConfirmationStateComponents(
            "NextStateLinkNumber", false, true, new Integer(0),
            "NextStateLinkNumber", false, null);

    public static final ConfirmationStateComponents LAST_FORWARD_USER = new ConfirmationStateComponents(
            "LastForwardUser", false, true, new String(), "LastForwardUser",
            false, null);

    public static final ConfirmationStateComponents PREVIOUS_WORKFLOW_STEP = new ConfirmationStateComponents(
            "PreviousWorkflowStep", false, true, new String(),
            "PreviousWorkflowStep", false, null);

    public static final ConfirmationStateComponents AGE_START_DATE = new ConfirmationStateComponents(
            "AgeStartDate", false, true, new Timestamp(0), "AgeStartDate",
            false, null);

    public static final ConfirmationStateComponents AGING_TICKET_I_D = new ConfirmationStateComponents(
            "AgingTicketID", false, true, new Integer(0), "AgingTicketID",
            false, null);

    /**
     * AGE is Integer-typed while AGE_START_DATE just above is a Timestamp. DISPATCH_AGE,
     * EXECUTE_AGE and VA_AGE are Integer as well.
     */
    public static final ConfirmationStateComponents AGE = new ConfirmationStateComponents(
            "Age", false, true, new Integer(0), "Age", false, null);

    public static final ConfirmationStateComponents NEXT_DESTINATION_WORKFLOW_STEP = new ConfirmationStateComponents(
            "NextDestinationWorkflowStep", false, true, new String(),
            "NextDestinationWorkflowStep", false, null);

    public static final ConfirmationStateComponents OUTBOUND_DEFAULT_DOC_ID = new ConfirmationStateComponents(
            "OutboundDefaultDocId", false, true, new Integer(0),
            "OutboundDefaultDocId", false, null);

    public static final ConfirmationStateComponents INBOUND_DEFAULT_DOC_ID = new ConfirmationStateComponents(
            "InboundDefaultDocId", false, true, new Integer(0),
            "InboundDefaultDocId", false, null);

    public static final ConfirmationStateComponents CLARIFICATION_REASON_CODE = new ConfirmationStateComponents(
            "ClarificationReasonCode", false, true, new String(),
            "ClarificationReasonCode", false, null);

    /**
     * The constant name is longer than its column name "TradeCaptureDL"; the first argument, not
     * the constant name, is the column name.
     */
    public static final ConfirmationStateComponents TRADE_CAPTURE_DISTRIBUTION_LIST = new ConfirmationStateComponents(
            "TradeCaptureDL", false, true, new String(), "TradeCaptureDL",
            false, null);

    public static final ConfirmationStateComponents N_E_M_NEXT_WORKFLOW_STEP = new ConfirmationStateComponents(
            "NEMNextWorkflowStep", false, true, new String(),
            "NEMNextWorkflowStep", false, null);

    public static final ConfirmationStateComponents N_E_M_CHECKER_ACTION = new ConfirmationStateComponents(
            "NEMCheckerAction", false, true, new String(), "NEMCheckerAction",
            false, null);

    public static final ConfirmationStateComponents LAST_FRONT_OFFICE_WORKFLOW_STEP = new ConfirmationStateComponents(
            "LastFrontOfficeWorkflowStep", false, true, new String(),
            "LastFrontOfficeWorkflowStep", false, null);

    public static final ConfirmationStateComponents LAST_FRONT_OFFICE_ACTION = new ConfirmationStateComponents(
            "LastFrontOfficeAction", false, true, new String(),
            "LastFrontOfficeAction", false, null);

    public static final ConfirmationStateComponents LAST_FRONT_OFFICE_ACTION_TIMESTAMP = new ConfirmationStateComponents(
            "LastFrontOfficeActionTimestamp", false, true, new Timestamp(0),
            "LastFrontOfficeActionTimestamp", false, null);

    public static final ConfirmationStateComponents LAST_FRONT_OFFICE_USER = new ConfirmationStateComponents(
            "LastFrontOfficeUser", false, true, new String(),
            "LastFrontOfficeUser", false, null);

    public static final ConfirmationStateComponents FRONT_OFFICE_REJECTION_REASON = new ConfirmationStateComponents(
            "FrontOfficeRejectionReason", false, true, new String(),
            "FrontOfficeRejectionReason", false, null);

    public static final ConfirmationStateComponents LEGAL_USER = new ConfirmationStateComponents(
            "LegalUser", false, true, new String(), "LegalUser", false, null);

    public static final ConfirmationStateComponents CLIENT_TYPE = new ConfirmationStateComponents(
            "ClientType", false, true, new String(), "ClientType", false, null);

    public static final ConfirmationStateComponents OWNERSHIP = new ConfirmationStateComponents(
            "Ownership", false, true, new String(), "Ownership", false, null);

    public static final ConfirmationStateComponents LAST_MODIFIED_BY = new ConfirmationStateComponents(
            "LastModifiedBy", false, true, new String(), "LastModifiedBy",
            false, null);

    public static final ConfirmationStateComponents LAST_MODIFIED_TIMESTAMP = new ConfirmationStateComponents(
            "LastModifiedTimestamp", false, true, new Timestamp(0),
            "LastModifiedTimestamp", false, null);

    /**
     * Stored as text, as AFFIRM_EQUALS_C_STATE is further down.
     */
    public static final ConfirmationStateComponents NOVATION_CONSENT_EQUALS_CONFIRM = new ConfirmationStateComponents(
            "NovationConsentEqualsConfirm", false, true, new String(),
            "NovationConsentEqualsConfirm", false, null);

    public static final ConfirmationStateComponents I_S_F_NOTICE_ID = new ConfirmationStateComponents(
            "ISFNoticeID", false, true, new Integer(0), "ISFNoticeID", false,
            null);

    public static final ConfirmationStateComponents I_W_D_NOTICE_ID = new ConfirmationStateComponents(
            "IWDNoticeID", false, true, new Integer(0), "IWDNoticeID", false,
            null);

    public static final ConfirmationStateComponents P_S_F_NOTICE_ID = new ConfirmationStateComponents(
            "PSFNoticeID", false, true, new Integer(0), "PSFNoticeID", false,
            null);

    public static final ConfirmationStateComponents MODIFICATION_FLAG = new ConfirmationStateComponents(
            "ModificationFlag", false, true, new Integer(0),
            "ModificationFlag", false, null);

    public static final ConfirmationStateComponents VA_FLAG = new ConfirmationStateComponents(
            "VAFlag", false, true, new Integer(0), "VAFlag", false, null);

    public static final ConfirmationStateComponents VA_AGE = new ConfirmationStateComponents(
            "VAAge", false, true, new Integer(0), "VAAge", false, null);

    public static final ConfirmationStateComponents VA_THRESHOLD = new ConfirmationStateComponents(
            "VAThreshold", false, true, new Integer(0), "VAThreshold", false,
            null);

    public static final ConfirmationStateComponents AFFIRM_EQUALS_C_STATE = new ConfirmationStateComponents(
            "AffirmEqualsCState", false, true, new String(),
            "AffirmEqualsCState", false, null);

    /**
     * EOM_FLAG is text, while SENT_FLAG, VA_FLAG, MODIFICATION_FLAG, M_I_S_FLAG and
     * INTER_BRANCH_FLAG are Integer, so a name ending in FLAG does not fix the type.
     */
    public static final ConfirmationStateComponents EOM_FLAG = new ConfirmationStateComponents(
            "EOMFlag", false, true, new String(), "EOMFlag", false, null);

    public static final ConfirmationStateComponents FO_APPROVAL = new ConfirmationStateComponents(
            "FOApproval", false, true, new String(), "FOApproval", false, null);

    public static final ConfirmationStateComponents SENT_FLAG = new ConfirmationStateComponents(
            "SentFlag", false, true, new Integer(0), "SentFlag", false, null);

    public static final ConfirmationStateComponents ISSUE = new ConfirmationStateComponents(
            "Issue", false, true, new String(), "Issue", false, null);

    public static final ConfirmationStateComponents ACTION_OWNER = new ConfirmationStateComponents(
            "ActionOwner", false, true, new String(), "ActionOwner", false,
            null);

    /**
     * Timestamp column, like the other date-time columns above.
     */
    public static final ConfirmationStateComponents ETA = new ConfirmationStateComponents(
            "ETA", false, true, new Timestamp(0), "ETA", false, null);

    public static final ConfirmationStateComponents MODIFICATION_REASON = new ConfirmationStateComponents(
            "ModificationReason", false, true, new String(),
            "ModificationReason", false, null);

    /**
     * SDR_ELIGIBLE is text, while S_T_P_ELIGIBLE_FLAG is Integer.
     */
    public static final ConfirmationStateComponents SDR_ELIGIBLE = new ConfirmationStateComponents(
            "SDREligible", false, true, new String(), "SDREligible", false,
            null);

    public static final ConfirmationStateComponents USI_PREFIX_FROM_D_T_C_C = new ConfirmationStateComponents(
            "USIPrefixFromDTCC", false, true, new String(),
            "USIPrefixFromDTCC", false, null);

    public static final ConfirmationStateComponents USI_FROM_D_T_C_C = new ConfirmationStateComponents(
            "USIFromDTCC", false, true, new String(), "USIFromDTCC", false,
            null);

    public static final ConfirmationStateComponents DISPATCH_AGE = new ConfirmationStateComponents(
            "DispatchAge", false, true, new Integer(0), "Dispatch Age", false,
            null);

    /**
     * The last constant declared, so once the class is initialized its index is getCount() minus
     * one. A column appended after it takes the next index without moving any existing one.
     */
    public static final ConfirmationStateComponents EXECUTE_AGE = new ConfirmationStateComponents(
            "ExecuteAge", false, true, new Integer(0), "Execute Age", false,
            null);

    /**
     * Calling this static method first initializes the class if needed, so every constant is built
     * before COUNT is read. The result is one more than the highest index.
     */
    public static int getCount()
    {
        return COUNT;
    }

    @Override
	public String getTableName()
    {
        // A non-composite component answers with the fixed table name, and a composite one answers
        // with the table name of its data definition, so the result depends on isComposite from
        // the superclass.
        if (!this.isComposite())
            return "ConfirmationState";
        else
            return this.getDataDefinition().getTableName();
    }
}
