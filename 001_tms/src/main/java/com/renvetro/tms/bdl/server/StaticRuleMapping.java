package com.renvetro.tms.bdl.server;

import com.renvetro.tms.bdl.server.db.BusinessStaticRuleDataAccess;
import com.renvetro.tms.function.shared.BusinessRuleMappingBean;
import com.renvetro.tms.function.shared.BusinessStaticRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * This class populates the static rule mapping from database configuration and maintain it.
 * The static rules are retrieved from the database once 
 * and saved in a memory structure so that the lookup of the rules is faster
 */
public class StaticRuleMapping 
{
	private ArrayList<BusinessStaticRule> ruleSet = new ArrayList<BusinessStaticRule>();
	/**
	 * Created at class initialization, so the database read runs once; an unchecked exception
	 * there makes the class unusable.
	 */
	private final static StaticRuleMapping instance = new StaticRuleMapping();
	
	/**
	 * private constructor
	 */
	private StaticRuleMapping()
	{
		init();
	}
	
	/**
	 * retrieve the singleton instance of this class
	 * @return the singleton instance of this class
	 */
	public static StaticRuleMapping getInstance() {return instance;}
	

	/**
	 * initialize the static rule mapping.
	 * Retrive the static rules from database for all, and hand them on to the functions by name.
	 */
	private void init()
	{
		BusinessStaticRuleDataAccess.getInstance().populateRuleSet(ruleSet);
		BusinessRuleMappingBean.ruleSet = new HashMap<String, BusinessStaticRule>();
		for (BusinessStaticRule rule : ruleSet) BusinessRuleMappingBean.ruleSet.put(rule.getName(), rule);
	}


    /**
     * populate the static rule named dataMapID with its rows, read once: each row maps its key
     * values, in key order, to the row's value. Synchronized, so that calls on several threads
     * neither add the rows twice nor hand on a rule whose rows are half added.
     * @param dataMapID id of the business static rule.
     * @return the static rule with its rows, or null if none matches
     */
    public synchronized BusinessStaticRule populateBusinessStaticRule(String dataMapID){
    	BusinessStaticRule result = null;
    	
        if(dataMapID == null) return result;
        
        for(BusinessStaticRule rule : ruleSet){
            // The first rule with an exactly matching name is used.
            if(dataMapID.equals(rule.getName())){
                result = rule;
                break;
            }
        }
        
        if(result == null) return result;
        
        //add the rule's rows to result
        if(result.hasValues()) return result;
        for(String[] row : BusinessStaticRuleDataAccess.getInstance().getRuleRows(dataMapID)){
            String[] keyValues = row[0].split("#", -1);
            String[] mapValues = new String[keyValues.length];
            Arrays.fill(mapValues, row[1]);
            result.addRuleMapping(keyValues, mapValues);
        }
        return result;
    }

    /**
     * get the names of all static rules
     * @return names of all static rules
     */
    public String[] getMapIDList(){
    	// Names follow the order in which populateRuleSet filled ruleSet.
    	String[] keys = new String[ruleSet.size()];
        int idx = 0;
        for(BusinessStaticRule rule : ruleSet){
            keys[idx++] = rule.getName();
        }
        return keys;
    }
    
    /**
     * Get rule set
     * @return rule set
     */
    public ArrayList<BusinessStaticRule> getBusinessStaticRule(){
        // This is the cached list itself; changes are visible to every caller.
        return ruleSet;
    }
}
