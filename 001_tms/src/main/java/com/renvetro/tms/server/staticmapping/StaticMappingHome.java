package com.renvetro.tms.server.staticmapping;

import com.renvetro.tms.bdl.server.db.BusinessStaticRuleDataAccess;
import com.renvetro.tms.bdl.shared.DomainElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class StaticMappingHome {

  /**
   * Returns generated placeholder key/value pairs for the given mapping id.
   */
  public Map<String, String> getStaticMappingValues(String mappingId) {
    Map<String, String> map = new HashMap<String, String>();
    for (int x = 0; x < 25; x++) {
      // For mappingId "7" this gives 25 entries, "Key 7 0" to "Key 7 24", mapped to "Value 7 0" to
      // "Value 7 24".
      map.put("Key " + mappingId + " " + x, "Value " + mappingId + " " + x);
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
