package com.renvetro.tms.bdl.server;

import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.DomainDefinition;

import java.util.Hashtable;

/**
 * This class will keep the domainID domainName mapping in memory 
 *
 */
public class DomainMapping {
	private Hashtable<Integer,DomainDefinition> domainDefinitionMap = new Hashtable<Integer,DomainDefinition> ();
	private Hashtable<String,Integer> domainNameIdMap = new Hashtable<String,Integer> ();
	/**
	 * Created eagerly when the class loads, and the cached maps live as long as the process.
	 */
	private static DomainMapping instance = new DomainMapping();
	
	private DomainMapping(){
		
	}
	
	public static DomainMapping getInstance(){
		return instance;
	}
	
	public DomainDefinition getDomainDefinition(int domainID) {
		boolean bIsLatestBDL = false;
		DomainDefinition domainDefinition = domainDefinitionMap.get(domainID);
		if(domainDefinition!=null)
		{
			
			// Even on a cache hit, the database is asked whether the cached revision is still the
			// latest. A missing or stale entry is reloaded and both maps are updated, so every
			// call costs at least one query.
			bIsLatestBDL = TLDataAccess.getInstance().bIsLatestBDL(domainDefinition.getDomainID(), domainDefinition.getBdlRevisionID());
		}
		
		if(domainDefinition==null || (!bIsLatestBDL))
		{
			domainDefinition = TLDataAccess.getInstance().getDomainDefinitionFromDB(domainID);
			domainDefinitionMap.put(domainID, domainDefinition);
			domainNameIdMap.put(domainDefinition.getDomainName(), domainDefinition.getDomainID());
		}
		return domainDefinition;
	}

	/**
	 * This method tries to locate the domain id by name. It will first check
	 * cache, if not found in cache, it will pull the domain definition from the
	 * database to put domain name into the domain Mapping.
	 * 
	 * @param domainName
	 * @return domain id
	 */
	public int getDomainID(String domainName) {
		// On a miss, the id comes from the database, and the definition is then loaded so both
		// caches are filled for later lookups by name.
		Integer domainID = domainNameIdMap.get(domainName);

		if (domainID == null) {
			domainID = TLDataAccess.getInstance().getDomainID(domainName);
			// need to refresh the cache
			getDomainDefinition(domainID.intValue());
		}
		return domainID;
	}
	
	/**
	 * This method returns Domain name by domainID.
	 * @param domainID
	 * @return domain name.
	 */
	public String getDomainName(int domainID) {
		DomainDefinition domainDefinition = getDomainDefinition(domainID);
		return domainDefinition.getDomainName();
	}	
	
	/**
	 * This method returns domain definition by domain Name.
	 * @param domainName
	 * @return domain definition.
	 */
	public DomainDefinition getDomainDefinition(String domainName) {
		int domainID = getDomainID(domainName);
		return getDomainDefinition(domainID);
	}	
	
}
