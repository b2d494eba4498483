/*
 * Declares the 21 column descriptors of the ConfirmationBrowser table as static constants. Each
 * constant carries its column name, key and null flags, a sample value whose type marks the
 * column's data type, and a display label. A private constructor stamps each constant with an
 * index drawn from a shared static counter, so indices follow declaration order from DEAL at 0 to
 * LAST_MODIFIED at 20. ConfirmationBrowserDefinition gathers these constants into its column map
 * and reports getCount as the table's column total.
 */
package com.renvetro.tms.bdl.shared.dbobject.cfdb;

import com.renvetro.tms.bdl.shared.dbobject.AbstractClientComponent;
import com.renvetro.tms.bdl.shared.dbobject.AbstractClientDataDefinition;

import java.sql.Timestamp;

/**
* Used to define components for the ConfirmationBrowser Db Object
*
*/
public final class ConfirmationBrowserComponents extends AbstractClientComponent {

    /**
     * Counter shared by all constants. It must be declared above them, because an initializer
     * placed below would run after the constants were built and reset the count to 0. After class
     * initialization it holds 21.
     */
    private static int COUNT = 0;

    public static final String TABLENAME = "ConfirmationBrowser";

    private ConfirmationBrowserComponents(String columnName,
                                    boolean isKey,
                                    boolean allowNull,
                                    Object dataType,
                                    String description,
                                  boolean isIterable,
                                  AbstractClientDataDefinition dataDefinition) {

        // COUNT++ passes the current value and then increments it, so the first constant gets
        // index 0 and the second gets 1.
        super(COUNT++, columnName, isKey, allowNull, dataType, description, isIterable, dataDefinition);
    }

    /**
     * Returns the number of constants built so far, which equals the number of columns once the
     * class has finished initializing.
     */
    public static int getCount() {
        return COUNT;
    }

      /**
       * Only DEAL and TRANSACTION_I_D are keys, and they are the only columns that disallow null.
       * Every constant passes false for isIterable and null for its data definition. Date columns
       * such as TradeDate use an empty String as their sample value, while the two audit columns
       * at the end use Timestamp(0).
       */
      public static final ConfirmationBrowserComponents DEAL = new ConfirmationBrowserComponents("Deal", true,  false, new Integer(0), "Deal", false, null);
     public static final ConfirmationBrowserComponents TRANSACTION_I_D = new ConfirmationBrowserComponents("TransactionID", true,  false, new Integer(0), "TransactionID", false, null);
     public static final ConfirmationBrowserComponents PARTY_RELATIONSHIP = new ConfirmationBrowserComponents("PartyRelationship", false,  true, new Integer(0), "Party Relationship", false, null);
     public static final ConfirmationBrowserComponents OPERATIONS_FILE = new ConfirmationBrowserComponents("OperationsFile", false,  true, new String(), "Operations File", false, null);
     public static final ConfirmationBrowserComponents TRADE_DATE = new ConfirmationBrowserComponents("TradeDate", false,  true, new String(), "Trade Date", false, null);
     public static final ConfirmationBrowserComponents TERMINATION_DATE = new ConfirmationBrowserComponents("TerminationDate", false,  true, new String(), "Termination Date", false, null);
     public static final ConfirmationBrowserComponents REFERENCE_ENTITY = new ConfirmationBrowserComponents("ReferenceEntity", false,  true, new String(), "ReferenceEntity", false, null);
     public static final ConfirmationBrowserComponents STRUCTURED_REFERENCE_NUMBER = new ConfirmationBrowserComponents("StructuredReferenceNumber", false,  true, new String(), "Structured Reference Number", false, null);
     public static final ConfirmationBrowserComponents EXTERNAL_TRADE_NUMBER = new ConfirmationBrowserComponents("ExternalTradeNumber", false,  true, new String(), "External Trade Number", false, null);
     public static final ConfirmationBrowserComponents FIRM = new ConfirmationBrowserComponents("Firm", false,  true, new String(), "Legal Entity", false, null);
     public static final ConfirmationBrowserComponents STRATEGY = new ConfirmationBrowserComponents("Strategy", false,  true, new String(), "Strategy", false, null);
     public static final ConfirmationBrowserComponents LONG_NAME = new ConfirmationBrowserComponents("LongName", false,  true, new String(), "Counter Party", false, null);
     public static final ConfirmationBrowserComponents PARENT_COUNTER_PARTY_NAME = new ConfirmationBrowserComponents("ParentCounterPartyName", false,  true, new String(), "ParentCounterPartyName", false, null);
     public static final ConfirmationBrowserComponents CONFIRM_CATEGORY = new ConfirmationBrowserComponents("ConfirmCategory", false,  true, new String(), "ConfirmCategory", false, null);
     public static final ConfirmationBrowserComponents CUSTOMER_MNEMONIC = new ConfirmationBrowserComponents("CustomerMnemonic", false,  true, new String(), "Customer Mnemonic", false, null);
     public static final ConfirmationBrowserComponents COUNTER_PARTY_ACCOUNT_NUMBER = new ConfirmationBrowserComponents("CounterPartyAccountNumber", false,  true, new Integer(0), "CounterPartyAccountNumber", false, null);
     public static final ConfirmationBrowserComponents FIRM_MNEMONIC = new ConfirmationBrowserComponents("FirmMnemonic", false,  true, new String(), "FirmMnemonic", false, null);
     public static final ConfirmationBrowserComponents PARTY_ACCOUNT_NUMBER = new ConfirmationBrowserComponents("PartyAccountNumber", false,  true, new Integer(0), "PartyAccountNumber", false, null);
     public static final ConfirmationBrowserComponents SERVICE_TIER = new ConfirmationBrowserComponents("ServiceTier", false,  true, new String(), "ServiceTier", false, null);
     public static final ConfirmationBrowserComponents CREATION_TIME_STAMP = new ConfirmationBrowserComponents("CreationTimeStamp", false,  true, new Timestamp(0), "CreationTimeStamp", false, null);
     public static final ConfirmationBrowserComponents LAST_MODIFIED = new ConfirmationBrowserComponents("LastModified", false,  true, new Timestamp(0), "LastModified", false, null);

    /**
     * When isComposite() is false, the fixed TABLENAME is returned; otherwise the name is taken
     * from the component's data definition.
     */
    public String getTableName() {
        return !(isComposite()) ? TABLENAME : getDataDefinition().getTableName();
    }

}
