package com.renvetro.tms.bdl.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is a wrapper for the domain XML definitions to access the Verify XML materials
 * in the BDL implementation. The access methods do not change the following classes. It is just a wrapper
 * class to the bdl phases, which use the domain values in the programming. 
 * 
 *
 */
public class DomainInput implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 3403098863983955246L;


	/** 
	 * Maps the domain definition xpath to a list of input xml paths 
	 */
	private HashMap<String, ArrayList<String>> definitionMap = new HashMap<String, ArrayList<String>>();


	/**
	 * Maps the input xml paths to the domain elements
	 */
	private HashMap<String, DomainElement> elements = new HashMap<String, DomainElement>();

	/**
	 * The root element of the domain input
	 */
	private DomainElement root = null;
	
	private String domainName = null;

	private int domainID = -1;


	private String sourceXML = null;


	private String enrichedXML = null;

	private String logXML = null;
	
	/**
	 * Default constructor
	 */
	public DomainInput() {
		super();
	}
	
	/**
	 * The root is registered under its input xml path, like any other element, but it is not
	 * linked in the definition map.
	 */
	public DomainInput(String name, int domainID, DomainElement rootElement) {
		this.root = rootElement;
		this.addDomainElement(rootElement);
		this.domainName = name;
		this.domainID = domainID;
	}
	
	/**
	 * Add a new element to an list of domain elements
	 * @param element the new element
	 */
	public void addDomainElement(DomainElement element) {
		// Keyed by input xml path, so a second element with the same path replaces the first. A
		// null path is stored under the null key.
		elements.put(element.getInputXmlPath(), element);
	}
	
	/**
	 * The path in the inputXML file is connected internally in the set for value retrievals, 
	 * @param element
	 */

	public void addDomainDefLink(DomainElement element) {
		if(element==null) return;

		// Elements without both paths are not linked.
		if(element.getXpath()==null || element.getInputXmlPath() == null) return;

		ArrayList<String> xpathList = definitionMap.get(element.getXpath());
		if(xpathList == null) 
			xpathList = new ArrayList<String>();

		// Paths are appended in call order and duplicates are kept. This order defines the first
		// and indexed lookups below.
		xpathList.add(element.getInputXmlPath());

		definitionMap.put(element.getXpath(), xpathList);
	}
	
	public ArrayList<DomainElement> getChildren(DomainElement element) {
		ArrayList<DomainElement> result = new ArrayList<DomainElement>();
		ArrayList<String> elements = element.getDomainElements();
		if(elements == null || elements.isEmpty()) return result;
		
		// Child entries must be input xml paths registered with addDomainElement. An unregistered
		// path adds a null entry to the result.
		for(String path: elements)
			result.add(this.elements.get(path));
		
		return result;
		
	}
	
	public DomainElement getDomainElement(String path) {
		return elements.get(path);
	}
	
	
	
	/**
	 * Returns the root object of a domain input
	 * @return the root element
	 */
	public DomainElement getRoot() {
		return root;
	}
	
	public ArrayList<String> getInputElements(String definitionElementPath) {
		return definitionMap.get(definitionElementPath);
	}
	
	public String getDomainName() {
		return domainName;
	}
	
	/**
	 * Uses the first input path linked to the definition path. Returns null when none is linked or
	 * that element was never registered.
	 */
	public String getFirstValue(String definitionPath) {

		ArrayList<String> xpaths = definitionMap.get(definitionPath);
		if(xpaths==null || xpaths.size() == 0) return null;
		
		DomainElement domainElement = elements.get(xpaths.iterator().next());
		if(domainElement == null) return null;
		return domainElement.getValue();

	}

	public String getFirstFormat(String definitionPath) {

		ArrayList<String> xpaths = definitionMap.get(definitionPath);
		if(xpaths==null || xpaths.size() == 0) return null;
		
		DomainElement domainElement = elements.get(xpaths.iterator().next());
		if(domainElement == null) return null;
		return domainElement.getFormat();
	}
	
	public String getIndexedValue(String definitionPath, int index) {
		ArrayList<String> xpaths = definitionMap.get(definitionPath);
		// An index out of range returns null rather than throwing.
		if(xpaths==null || xpaths.size() == 0 || index >= xpaths.size() || index<0) return null;
		String elemXpath = xpaths.get(index);
		DomainElement domainElement = elements.get(elemXpath);
		if(domainElement == null) return null;
		return domainElement.getValue();
	}

	public String getIndexedFormat(String definitionPath, int index) {
		ArrayList<String> xpaths = definitionMap.get(definitionPath);
		if(xpaths==null || xpaths.size() == 0 || index >= xpaths.size() || index<0) return null;
		String elemXpath = xpaths.get(index);
		DomainElement domainElement = elements.get(elemXpath);
		if(domainElement == null) return null;
		return domainElement.getFormat();
	}

	/**
	 * Returns null, not an empty list, when nothing is found. Null values are skipped, so
	 * positions may not line up with getIndexedValue. For example, with paths a, b, c and b's
	 * value null, the result is [a, c], and result index 1 holds c's value.
	 */
	public ArrayList<String> getAllValues(String definitionPath) {
		ArrayList<String> results = null;

		ArrayList<String> xpaths = definitionMap.get(definitionPath);
		if(xpaths==null || xpaths.size() == 0) return null;

		Iterator<String> it = xpaths.iterator();
		while(it.hasNext()){
			String x = it.next();
			DomainElement domainElement = elements.get(x);
			if(domainElement != null && domainElement.getValue()!=null){
				if(results == null)
					results = new ArrayList<String>();
				results.add(domainElement.getValue());
			}
		}

		return results;
	}

	/**
	 * @return the sourceXML
	 */
	public String getSourceXML() {
		return sourceXML;
	}

	/**
	 * @param sourceXML the sourceXML to set
	 */
	public void setSourceXML(String sourceXML) {
		this.sourceXML = sourceXML;
	}

	/**
	 * @return the enrichedXML
	 */
	public String getEnrichedXML() {
		return enrichedXML;
	}

	/**
	 * @param enrichedXML the enrichedXML to set
	 */
	public void setEnrichedXML(String enrichedXML) {
		this.enrichedXML = enrichedXML;
	}

	/**
	 * @return the logXML
	 */
	public String getLogXML() {
		return logXML;
	}

	/**
	 * @param logXML the logXML to set
	 */
	public void setLogXML(String logXML) {
		this.logXML = logXML;
	}

	/**
	 * @return the domainID
	 */
	public int getDomainID() {
		return domainID;
	}

}
