package com.renvetro.tms.server.staticmapping;

import com.renvetro.tms.bdl.server.db.BusinessStaticRuleDataAccess;
import com.renvetro.tms.bdl.shared.DomainElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class StaticMappingHome {

  /**
   * Returns the key/value pairs of the rule with the given mapping id: each row's key values joined
   * with '#', mapped to the row's value.
   */
  public Map<String, String> getStaticMappingValues(String mappingId) {
    Map<String, String> map = new HashMap<String, String>();
    for (String[] row : BusinessStaticRuleDataAccess.getInstance().getRuleRows(mappingId)) {
      map.put(row[0], row[1]);
    }
    return map;
  }

  public HashSet<String> getStaticMappingValues(DomainElement domainElement) {
    // An element without a user-defined list gets a fresh empty set rather than null.
    if (domainElement.getUserDefinedListID() == null){
      return new HashSet<String>();
    }
    String mappingId = domainElement.getUserDefinedListID();
    return BusinessStaticRuleDataAccess.getInstance().getStaticMappingValues(mappingId);
  }
}
