package com.renvetro.tms.bdl.server.db;

import com.renvetro.tms.function.shared.BusinessStaticRule;
import com.citigroup.oasys.dbclient.DBTransaction;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Singleton reading rule sets and their keys and values. Every method runs its own transaction,
 * and on any failure it returns what it read so far instead of throwing.
 */
public class BusinessStaticRuleDataAccess 
{
	private TLDataManager dataManager = null;
	
	private static BusinessStaticRuleDataAccess instance =
										new BusinessStaticRuleDataAccess();
    
    /**
     * If construction fails, dataManager stays null. Each later call then fails inside its try and
     * returns an empty result.
     */
    private BusinessStaticRuleDataAccess() {
        try {
        	dataManager = new TLDataManager();
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        }
    }
    
    public static BusinessStaticRuleDataAccess getInstance() {
        return instance;
    }
    
    /**
     * Adds one rule per DataMapConfig row, with its key names, to the caller's collection and
     * returns how many were added. Rows added before a failure stay in the collection.
     */
    public long populateRuleSet(final Collection<BusinessStaticRule> ruleSet) 
    {
    	DBTransaction dbt = null;        
        ResultSet rs = null;
        long count = 0L;
        
        try {
        	dbt = dataManager.beginTransaction();
        	
        	String query =
	            "select dmc.DataMapID, DataMapDescription " +  
	            " from CDB..DataMapConfig dmc " +
	            "order by DataMapID " + "  ";
        
        	Object[] input = null;
        	
        	rs = dataManager.execQuery(query, input, dbt);
        	
        	// execQuery returns null when there is no transaction or no result set; nothing is
        	// added then.
        	while (rs != null && rs.next()) {
        		String id = rs.getString("DataMapID");
        		String description = rs.getString("DataMapDescription");
        		
        		BusinessStaticRule businessStaticRule = new BusinessStaticRule(id, 
        													description, getKeySetForRuleSet(id));
        		ruleSet.add(businessStaticRule);
        		++count;
        	}
        	
        	if (rs != null) {
				rs.close();
				rs = null;
			}
        	
        	dataManager.commit(dbt);
        }
        catch (Throwable ex) {
        	//eat the error, roll back and return the count read so far
        	try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Throwable e) {}
			
        	try {
        		dataManager.rollback(dbt);
        	} catch (Throwable e) {}
        }
        finally {
        	try {
        		//this must be released before dbt
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {}
			
        	try {
        		//this releases the contained connection and so must be last
				if (dbt != null) {
					dbt.releaseConnection();
				}
			} catch (Exception ex) {}
        }
        
        return count;
    }
    
    /**
     * Returning from finally means the method always returns the keys gathered so far, possibly
     * none, and never lets an error reach the caller.
     */
    @SuppressWarnings("finally")
    public String[] getKeySetForRuleSet(final String ruleSetID) 
    {
    	DBTransaction dbt = null;        
        ResultSet rs = null;
        List<String> results = new ArrayList<String>();
        
        try {
        	dbt = dataManager.beginTransaction();
        	
        	String query =
            			"select KeyFieldName from CDB..KeyDataConfig " + 
            			"WHERE DataMapID = ?";
        	
        	// The id is bound as a parameter, not concatenated into the SQL.
        	Object[] input = { ruleSetID };
        	
        	rs = dataManager.execQuery(query, input, dbt);
        	
        	while (rs != null && rs.next()) {
        		String name = rs.getString("KeyFieldName");
        		results.add(name);
        	}
        	
        	if (rs != null) {
				rs.close();
				rs = null;
			}
        	
        	dataManager.commit(dbt);
        }
        catch (Throwable ex) {
        	//eat the error, roll back and return the keys read so far
        	try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Throwable e) {}
			
        	try {
        		dataManager.rollback(dbt);
        	} catch (Throwable e) {}
        }
        finally {
        	
        	try {
        		//this must be released before dbt
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception ex) {}
			
        	try {
        		//this releases the contained connection and so must be last
				if (dbt != null) {
					dbt.releaseConnection();
				}
			} catch (Exception ex) {}
        	
			return results.toArray(new String[]{});
        }
    }
    
    public HashSet<String> getStaticMappingValues(final String ruleSetID) 
    {
        HashSet<String> results = new HashSet<String>();
        for (String[] row : getRuleRows(ruleSetID)) {
        	// Duplicate values collapse in the set.
        	results.add(row[1]);
        }
        return results;
    }
    
    /**
     * The rows of a rule in row order, each {the row's key values joined with '#' (column 3), its
     * value (column 4)}. On an error the rows read so far are returned.
     */
    public List<String[]> getRuleRows(final String ruleSetID) 
    {
    	DBTransaction dbt = null;        
        ResultSet rs = null;
        List<String[]> results = new ArrayList<String[]>();
        
        try {
        	dbt = dataManager.beginTransaction();
        	// Positional procedure arguments; their order must match the procedure's parameter
        	// list. Columns are read by position, so their order in the result matters.
        	Object[] input = { ruleSetID, "Active", "Edit", "Doe, Jane" };
        	rs = dataManager.execSP("TLCPLGetRuleDataByMode", "ECDB", input, dbt);
        	while (rs != null && rs.next()) {
        		results.add(new String[] { rs.getString(3), rs.getString(4) });
        	}
        	dataManager.commit(dbt);
        }
        catch (Throwable ex) {
        	//eat the error, roll back and return the rows read so far
        	try {
        		dataManager.rollback(dbt);
        	} catch (Throwable e) {}
        }
        finally {
        	try {
        		//this must be released before dbt
				if (rs != null) {
					rs.close();
				}
			} catch (Exception ex) {}
        	try {
				if (dbt != null) {
					dbt.releaseConnection();
				}
			} catch (Exception ex) {}
        }
        return results;
    }
}
