package com.renvetro.tms.bdl.shared;

import com.renvetro.tms.bdl.shared.condition.Criteria;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * This class defines element in business domain of the MQB and template outcome.
 * In the domain model, a template item is either a root of a source element or a class.
 *
 */
public class DomainElement implements Serializable {
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -2544824178891939225L;

	/**
	 * Unique list of domain XPath elements  
	 */
	private ArrayList<String> domainElements = null;
	
	/**
	 * Revision starts at 1, while the element, parent and parent revision ids below start at -1
	 * until they are set.
	 */
	private int revisionID = 1;
	/**
	 * This attribute of the Set ... represents the name
	 */
	private String name = null;
	private String value = null;
	private boolean isEnrichedNode = false;
	/**
	 * Is this a XML attribute of a element
	 */
	private boolean isAttribute = false;
	/**
	 * Define the type, is it an object or leave?
	 */
	private FieldTypeEnumeration type = FieldTypeEnumeration.STRING;
	/**
	 * The default value to be defined to the output XML
	 */
	private String defaultValue = null;
	/**
	 * Is the subelement required , or optional?
	 */
	private boolean mandatory = false;
	private boolean repetitive = false;
	/**
	 * Format of the element data, like date yyyyMMdd
	 * and the format of the element fields*/	
	private String format = null;
	
	/**
	 * If the value uses one of the predefined list value, refere to the ID in the list table
	 */
	private String userDefinedListID = null;
	
	/**
	 * Some description of the element
	 */
	private String description = null;
	
	/**
	 * Unique XPath of the Domain definition element 
	 */
	private String xpath = null;

	/**
	 * The element in MQB input XML
	 */
	private String inputXmlPath = null;
	
	/**
	 * The enrichment rules for this element, when it is enriched
	 */
	private  EnrichmentRule enrichmentRule = null;
	
	private int elementID = -1;
	private int parentRevisionID = -1;
	private int parentID = -1;
	
	private boolean isRootElement = false;
	
	/**
	 * Starts true, so an element counts as matching until match() or setMatch() changes it.
	 */
	private boolean matches = true;
	
	private boolean modified = false;
	
	/**
	 * The parent-element of the repetitive or context element
	 */
	private int contextParentElementID = -1;
	/**
	 * The constraints for an context element
	 */
	private Criteria contextCriteria = null;
	/*
	 * The index of the repetitive context, if the parent element is a repetitive element
	 */
	private int contextIndex = -1;
	
	
	/**
	 * Default constructor
	 */
	public DomainElement(){
	}
	/**
	 * @return the index
	 */
	public int getContextIndex() {
		return contextIndex;
	}
	/**
	 * The index of the repetitive context, if the parent element is a repetitive element
	 * @param index the index to set
	 */
	public void setContextIndex(int index) {
		this.contextIndex = index;
	}
	/**
	 * @return the parentID
	 */
	public int getParentID() {
		return parentID;
	}
	/**
	 * @param parentID the parentID to set
	 */
	public void setParentID(int parentID) {
		this.parentID = parentID;
	}
	

	/**
	 * Add a new domain element to the list of xpaths belong to the definition
	 * @param xpath value for a new definition element
	 */
	public void addNode(String xpath){
	
		// A null path is ignored and does not create the list.
		if(xpath==null) return;
		
		// The list is created on the first add, so it stays null until then.
		if(domainElements==null)
			domainElements = new ArrayList<String>();
		
		// Duplicates are not rejected; the same path can be added twice.
		domainElements.add(xpath);
	}
	
	
	public void removeNode(String xpath) {
		// This is a no-op when the path is null or nothing was ever added. ArrayList.remove drops
		// only the first equal entry.
		if(xpath==null || domainElements == null) return;
		domainElements.remove(xpath);
	}
	/**
	 * Returns the elements. 
	 * @return the domainElement
	 */
	public ArrayList<String> getDomainElements() {
		// Returns the live list, not a copy, and it may be null. Changes made by the caller change
		// this element.
		return domainElements;
	}

	/**
	 * Sets the list of domain elements as unique XPath and not null
	 * @param domainElement the domainElement to set
	 */
	public void setDomainElements(ArrayList<String> domainElement) {
		// Stores the given list reference as is; null is allowed and reads as having no children.
		this.domainElements = domainElement;
	}

	/**
	 * Returns the name of the current element
	 * @return the name of the element
	 */
	public String getName() {
		return name;
	}
	
	
	/**
	 * Sets a unique name for the element
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Returns the isAttribute flag
	 * @return the isAttribute
	 */
	public boolean isAttribute() {
		return isAttribute;
	}
	/**
	 * Set the isAttribute flag. 
	 * @param isAttribute the isAttribute to set
	 */
	public void setAttribute(boolean isAttribute) {
		this.isAttribute = isAttribute;
	}
	/**
	 * Return the definition for node
	 * @return the type
	 */
	public FieldTypeEnumeration getType() {
		return type;
	}
	/**
	 * Sets the type of the node 
	 * @param type the type to set
	 */
	public void setType(FieldTypeEnumeration type) {
		
		this.type = type;	
	}
	/**
	 * @return the defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}
	/**
	 * Sets the default value for an field definition node 
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	/**
	 * Is this element optional?
	 * @return the mandatory
	 */
	public boolean isMandatory() {
		return mandatory;
	}
	/**
	 * Is this element optional?
	 * @param mandatory the mandatory to set
	 */
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}	
	

	/**
	 * Return, is the element can be repetitive or not
	 * @return the repetitive
	 */
	public boolean isRepetitive() {
		return repetitive;
	}

	/**
	 * Set to true, if this element can be repetitive
	 * @param repetitive the repetitive to set
	 */
	public void setRepetitive(boolean repetitive) {
		this.repetitive = repetitive;
	}

	/**
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}
	/**
	 * Set the format for eg. date, number and array values
	 * @param format the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	
	/**
	 * Returns the definition XML path 
	 * @return the xpath
	 */
	public String getXpath() {
		return xpath;
	}
	
	
	/**
	 * Sets the domain definition XML path of the current document 
	 * @param xpath the definitionXmlPath to set
	 */
	public void setXpath(String xpath) {
		this.xpath = xpath;
	}	
	
	public EnrichmentRule getEnrichmentRule() {
		return enrichmentRule;
	}
	/**
	 * Sets the enrichment rule for an node
	 * @param enrichmentRule the enrichmentRule to set
	 */
	public void setEnrichmentRule(EnrichmentRule enrichmentRule) {
		this.enrichmentRule = enrichmentRule;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * @return the isEnrichedNode
	 */
	public boolean isEnrichedNode() {
		return isEnrichedNode;
	}
	/**
	 * @param isEnrichedNode the isEnrichedNode to set
	 */
	public void setEnrichedNode(boolean isEnrichedNode) {
		this.isEnrichedNode = isEnrichedNode;
	}
	/**
	 * @return the inputXmlPath
	 */
	public String getInputXmlPath() {
		return inputXmlPath;
	}
	/**
	 * @param inputXmlPath the inputXmlPath to set
	 */
	public void setInputXmlPath(String inputXmlPath) {
		this.inputXmlPath = inputXmlPath;
	}
	/**
	 * @return the userDefinedListID
	 */
	public String getUserDefinedListID() {
		return userDefinedListID;
	}
	/**
	 * @param userDefinedListID the userDefinedListID to set
	 */
	public void setUserDefinedListID(String userDefinedListID) {
		this.userDefinedListID = userDefinedListID;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// May return null when no xpath has been set.
		return getXpath();
	}

	
	/**
	 * @return the elementID
	 */
	public int getElementID() {
		return elementID;
	}
	/**
	 * @param elementID the elementID to set
	 */
	public void setElementID(int elementID) {
		this.elementID = elementID;
	}
	/**
	 * @return the revisionID
	 */
	public int getRevisionID() {
		return revisionID;
	}
	/**
	 * @param revisionID the revisionID to set
	 */
	public void setRevisionID(int revisionID) {
		this.revisionID = revisionID;
	}
	/**
	 * @return the parentRevisionID
	 */
	public int getParentRevisionID() {
		return parentRevisionID;
	}
	/**
	 * @param parentRevisionID the parentRevisionID to set
	 */
	public void setParentRevisionID(int parentRevisionID) {
		this.parentRevisionID = parentRevisionID;
	}
	/**
	 * @return the isRootElement
	 */
	public boolean isRootElement() {
		return isRootElement;
	}
	/**
	 * @param isRootElement the isRootElement to set
	 */
	public void setRootElement(boolean isRootElement) {
		this.isRootElement = isRootElement;
	}
	/**
	 * Returns true, if the element has children
	 * @return true, if the element has children
	 */
	public boolean hasChildren(){
		// Null and empty lists both count as having no children.
		return !(domainElements == null || domainElements.isEmpty());
	}
	public boolean isLeave() {
		
		// A CONTEXT element is never a leaf, even without children. Such an element is then
		// neither a leaf nor has children.
		if(type == FieldTypeEnumeration.CONTEXT)
			return false;
		
		if(domainElements == null)
			return true;
		
		return domainElements.size()==0;
	}
	/**
	 * Check, if the this element name contains the string match string
	 * @param matchValue
	 * @return true, if the name matches or false of not.
	 */
	public boolean match(String matchValue) {
		
		// Only the name is upper-cased, so matchValue must already be upper case to match
		// regardless of case. The result is also stored for isMatching(). A null name or
		// matchValue throws.
		return matches = name.toUpperCase().contains(matchValue);
	}
	
	public boolean isMatching(){
		return matches;
	}
	
	public void setMatch(boolean useElement) {
		this.matches = useElement;
	}
	/**
	 * Return true, if the element was modified in the session
	 * @return the modified
	 */
	public boolean isModified() {
		return modified;
	}
	/**
	 * Set Flag that the element is modified in the current model session.
	 * @param modified the modified to set
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
	}
	/**
	 * Return the ID of the parent element of the context element
	 * @return the contextParentElementID
	 */
	public int getContextParentElementID() {
		return contextParentElementID;
	}
	/**
	 * Set the ID of the parent element of the context element
	 * @param contextParentElementID the contextParentElementID to set
	 */
	public void setContextParentElementID(int contextParentElementID) {
		this.contextParentElementID = contextParentElementID;
	}
	/**
	 * Returns the criteria, if the element is a context element.
	 * @return the contextCriteria
	 */
	public Criteria getContextCriteria() {
		return contextCriteria;
	}
	/**
	 * Set the criteria, that has to be accept, for the context element to raise
	 * @param contextCriteria the contextCriteria to set
	 */
	public void setContextCriteria(Criteria contextCriteria) {
		this.contextCriteria = contextCriteria;
	}
	
	

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public DomainElement clone() {
    	// Builds the copy field by field, so any new field must also be copied here or clones will
    	// drop it.
    	DomainElement clone = new DomainElement();
    	// The clone always gets its own non-null list, even when the source list is null. An empty
    	// list still reads as having no children.
    	ArrayList<String> de = new ArrayList<String>();
    	if(getDomainElements()!=null)
    		de.addAll(this.getDomainElements());
    	clone.setDomainElements(de);
    	clone.setRevisionID(this.getRevisionID());
    	clone.setName(this.getName());
    	clone.setValue(this.getValue());
    	clone.setEnrichedNode(this.isEnrichedNode());
    	clone.setAttribute(this.isAttribute());
    	clone.setType(this.getType());
    	clone.setDefaultValue(this.getDefaultValue());
    	clone.setMandatory(this.isMandatory());
    	clone.setRepetitive(this.isRepetitive());
    	clone.setFormat(this.getFormat());
    	clone.setUserDefinedListID(this.getUserDefinedListID());
    	clone.setDescription(this.getDescription());
    	clone.setXpath(this.getXpath());
    	clone.setInputXmlPath(this.getInputXmlPath());
    	if(this.getEnrichmentRule()!=null)
    		clone.setEnrichmentRule(this.getEnrichmentRule().clone());
    	clone.setElementID(this.getElementID());
    	clone.setParentRevisionID(this.getParentRevisionID());
    	clone.setParentID(this.getParentID());
    	clone.setRootElement(this.isRootElement());
    	clone.setMatch(this.isMatching());
    	clone.setModified(this.isModified());
    	clone.setContextIndex(this.getContextIndex());
    	clone.setContextParentElementID(this.getContextParentElementID());
    	if(this.getContextCriteria()!=null)
    		clone.setContextCriteria(this.getContextCriteria().clone());
    	
        return clone;
    }	
}
