/*
 * Builds the single definition of the ConfirmationBrowser table by collecting every component
 * constant into an insertion-ordered map keyed by column name and handing that map to the base
 * definition. Table name and column count are delegated to ConfirmationBrowserComponents.
 * getDataObject creates data objects bound to this definition. The static fields must stay in
 * their current order: the map is created, then filled, then the singleton is built from it.
 */
package com.renvetro.tms.bdl.shared.dbobject.cfdb;

import com.renvetro.tms.bdl.shared.dbobject.AbstractClientComponent;
import com.renvetro.tms.bdl.shared.dbobject.AbstractClientDataDefinition;
import com.renvetro.tms.bdl.shared.dbobject.AbstractClientDataObject;

import java.util.LinkedHashMap;

/**
 * This class defines the Confirmation Browser table and provides access to
 * the table's components.
 *
 */
public final class ConfirmationBrowserDefinition extends AbstractClientDataDefinition {

    /**
     * LinkedHashMap keeps columns in the order of the put calls below, which matches the
     * components' index order, so iteration yields DEAL first and LAST_MODIFIED last. A second put
     * with the same column name would replace the earlier entry rather than add a column.
     */
    private static LinkedHashMap<String, AbstractClientComponent> CONFIRMATION_BROWSER_COLLECTION = new LinkedHashMap<String, AbstractClientComponent>();

    static {
        // adds components to collection
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.DEAL.getColumnName(), ConfirmationBrowserComponents.DEAL);
        // By this point the first reference to DEAL has initialized ConfirmationBrowserComponents,
        // so all 21 constants exist and their counter already reads 21.
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.TRANSACTION_I_D.getColumnName(), ConfirmationBrowserComponents.TRANSACTION_I_D);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.PARTY_RELATIONSHIP.getColumnName(), ConfirmationBrowserComponents.PARTY_RELATIONSHIP);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.OPERATIONS_FILE.getColumnName(), ConfirmationBrowserComponents.OPERATIONS_FILE);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.TRADE_DATE.getColumnName(), ConfirmationBrowserComponents.TRADE_DATE);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.TERMINATION_DATE.getColumnName(), ConfirmationBrowserComponents.TERMINATION_DATE);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.REFERENCE_ENTITY.getColumnName(), ConfirmationBrowserComponents.REFERENCE_ENTITY);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.STRUCTURED_REFERENCE_NUMBER.getColumnName(), ConfirmationBrowserComponents.STRUCTURED_REFERENCE_NUMBER);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.EXTERNAL_TRADE_NUMBER.getColumnName(), ConfirmationBrowserComponents.EXTERNAL_TRADE_NUMBER);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.FIRM.getColumnName(), ConfirmationBrowserComponents.FIRM);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.STRATEGY.getColumnName(), ConfirmationBrowserComponents.STRATEGY);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.LONG_NAME.getColumnName(), ConfirmationBrowserComponents.LONG_NAME);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.PARENT_COUNTER_PARTY_NAME.getColumnName(), ConfirmationBrowserComponents.PARENT_COUNTER_PARTY_NAME);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.CONFIRM_CATEGORY.getColumnName(), ConfirmationBrowserComponents.CONFIRM_CATEGORY);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.CUSTOMER_MNEMONIC.getColumnName(), ConfirmationBrowserComponents.CUSTOMER_MNEMONIC);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.COUNTER_PARTY_ACCOUNT_NUMBER.getColumnName(), ConfirmationBrowserComponents.COUNTER_PARTY_ACCOUNT_NUMBER);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.FIRM_MNEMONIC.getColumnName(), ConfirmationBrowserComponents.FIRM_MNEMONIC);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.PARTY_ACCOUNT_NUMBER.getColumnName(), ConfirmationBrowserComponents.PARTY_ACCOUNT_NUMBER);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.SERVICE_TIER.getColumnName(), ConfirmationBrowserComponents.SERVICE_TIER);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.CREATION_TIME_STAMP.getColumnName(), ConfirmationBrowserComponents.CREATION_TIME_STAMP);
        CONFIRMATION_BROWSER_COLLECTION.put(ConfirmationBrowserComponents.LAST_MODIFIED.getColumnName(), ConfirmationBrowserComponents.LAST_MODIFIED);
    }

    /**
     * Declared after the static block so that the map is already full when the private constructor
     * passes it to the base class. If it were moved above the block, the base class would receive
     * the map before any column had been added.
     */
    public static final ConfirmationBrowserDefinition CONFIRMATION_BROWSER_DEFINITION = new ConfirmationBrowserDefinition();

    private ConfirmationBrowserDefinition() {
        super(CONFIRMATION_BROWSER_COLLECTION);
    }

    public String getTableName() {
        return ConfirmationBrowserComponents.TABLENAME;
    }

    /**
     * Reports the components' counter, 21 here; it matches the map size only while every constant
     * is also put into the map.
     */
    public int getCount() {
        return ConfirmationBrowserComponents.getCount();
    }

    public String getClassName() {
        return "ConfirmationBrowserDefinition";
    }

    /**
     * Each call returns a new, separate data object, whose constructor attaches it to
     * CONFIRMATION_BROWSER_DEFINITION.
     */
    public AbstractClientDataObject getDataObject() {
        return new ConfirmationBrowserDataObject();
    }
}
