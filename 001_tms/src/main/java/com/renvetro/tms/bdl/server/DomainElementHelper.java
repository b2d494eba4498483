/*
 * Holds fixed key strings for domain element data and counts how many of an element's listed child
 * paths contain a given text fragment.
 */
package com.renvetro.tms.bdl.server;

import com.renvetro.tms.bdl.shared.DomainElement;

public class DomainElementHelper {
	public static final String NODE = "node";
	public static final String NAME = "name";
	public static final String IS_BUSINESS_DEFINITION_LANGUAGE = "isBusinessDefinitionLanguage";
	public static final String IS_ATRRIBUTE = "isAttribute";
	/**
	 * IS_ENRICHED_NODE holds the text iscontext rather than a spelling of its own name, so any
	 * code that looks a key up through this constant gets iscontext.
	 */
	public static final String IS_ENRICHED_NODE = "iscontext";
	public static final String TYPE = "type";
	public static final String DEFAULT_VALUE = "defaultValue";
	public static final String MANDATORY = "ismandatory";
	public static final String REPETITIVE = "isrepetitive";
	public static final String FORMAT = "format";
	public static final String XML_PATH = "xmlPath";
	public static final String INPUT_XML_PATH = "inputXmlPath";
	public static final String DESCRIPTION = "description";
	public static final String IS_ROOT = "IsRootElement";
	public static final String USER_DEFINED_LIST = "userDefinedListID";
	public static final String BDR = "enrichment";
	public static final String MAPPING = "mapping";
	public static final String VALUE = "value";
	public static final String DOMAIN_ELEMENT_ID = "DomainElementID";
	public static final String FIELD_DOMAIN_ELEMENT_ID = "FieldDomainElementID";
	public static final String DOMAIN_ELEMENT_REVISION_ID = "DomainElementRevisionID";
	public static final String BDL_DOMAIN_ELEMENT_REVISION_ID = "BDLDomainElementRevisionID";
	public static final String BDL_DOMAIN_ELEMENT_ID = "BDLDomainElementID";
	public static final String DOMAIN_ID = "DomainID";
	public static final String PARENT_DOMAIN_ELEMENT_ID = "ParentDomainElementID";
	public static final String CHILD_DOMAIN_ELEMENT_ID = "ChildDomainElementID";
	public static final String PARENT_DOMAIN_ELEMENT_REVISION_ID = "ParentDomainElementRevisionID";
	/**
	 * ENRICHMENT and BDR differ only in case, Enrichment against enrichment, so they are two
	 * distinct keys.
	 */
	public static final String ENRICHMENT = "Enrichment";
	public static final String CONTEXT_PARENT_FIELD_ID = "ContextParentFieldID"; 
	public static final String CONTEXT_CRITERIA = "ContextCriteria"; 
	public static final String CONTEXT_INDEX = "ContextIndex"; 
	
	
	
	
	/**
	 * Counts the entries of getDomainElements() whose text contains childPathPrefix, returning 0 when the
	 * list is null. Every entry is cast to String, so each must be one.
	 */
	public static int getTotalChildrenNonAttr(DomainElement e, String childPathPrefix) {
		int total = 0;
		// A null list returns 0 here instead of throwing; an empty list also gives 0, because the
		// loop never runs.
		if (e.getDomainElements() == null)
			return total;
		for (int i = 0; i < e.getDomainElements().size(); i++) {
			String path = e.getDomainElements().get(i);
			// indexOf finds the fragment anywhere in the path, not only at its start: with
			// fragment b/, the entries a/b/c, b/d and x give 2. An empty fragment counts every
			// entry.
			if (path.indexOf(childPathPrefix) >= 0)
				total++;
		}
		return total;
	}
}
