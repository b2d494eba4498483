package com.renvetro.tms.bdl.server;

import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.function.conditional.ConditionalFunctionEnumeration;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionEnumeration;
import com.renvetro.tms.function.shared.FunctionDescriptor;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class sorts Enrichment and Conditional Functions According to the specification contained in 
 * tms-function-sort-order.xml, loaded from the ResourceManager.
 * NOTE: Uses a singleton with a static synchronized getInstance method.
 * @see ResourceManager
 *
 */
public class FunctionSorter {

	private static FunctionSorter instance = null;
	private final Map<FieldTypeEnumeration, List<ConditionalFunctionEnumeration>> conditionalFunctionOrder;
	private final Map<FieldTypeEnumeration, List<EnrichmentFunctionEnumeration>> enrichmentFunctionOrder;
	private final Map<String, FieldTypeEnumeration> stringToFieldMap;
	
	
	/**
	 * Maps each group element name in the sort-order file to the field type whose functions it
	 * lists.
	 */
	private void initStringFieldMap(){
		stringToFieldMap.put("number-functions", FieldTypeEnumeration.NUMBER);
		stringToFieldMap.put("string-functions", FieldTypeEnumeration.STRING);
		stringToFieldMap.put("date-functions", FieldTypeEnumeration.DATE);
		stringToFieldMap.put("boolean-functions", FieldTypeEnumeration.BOOLEAN);
		stringToFieldMap.put("collection-functions", FieldTypeEnumeration.COLLECTION);
		stringToFieldMap.put("template-functions", FieldTypeEnumeration.TEMPLATE);
		stringToFieldMap.put("bdl-functions", FieldTypeEnumeration.BDL);
		stringToFieldMap.put("context-functions", FieldTypeEnumeration.CONTEXT);
		stringToFieldMap.put("field-functions", FieldTypeEnumeration.FIELD);
		stringToFieldMap.put("domain-functions", FieldTypeEnumeration.DOMAIN);
	}
	
	/**
	 * 
	 * @param xPath
	 * @param document as DOM Document
	 * @throws XPathExpressionException 
	 */
	private void initEnrichmentFunctionsOrderMap(XPath xPath, Document document) throws XPathExpressionException{
		// evaluate all enrichment functions
		// Ids keep their XML order within each group. valueOf throws for a function-id that is not
		// an enum constant, which makes construction fail.
		for(Map.Entry<String, FieldTypeEnumeration> e: stringToFieldMap.entrySet()){  
			String exp = "/tms-function-sort-order/enrichment-functions/"
					+e.getKey()+"/function-id";
			NodeList nodes = (NodeList) xPath.evaluate(exp, document, XPathConstants.NODESET);
			for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
			    // The first child is the text of function-id. An empty function-id has no child,
			    // so this fails.
			    Node node = nodes.item(i).getFirstChild();
			    EnrichmentFunctionEnumeration ee = EnrichmentFunctionEnumeration.valueOf(node.getNodeValue());
			    List<EnrichmentFunctionEnumeration> l = enrichmentFunctionOrder.get(e.getValue());
			    if (l == null){
			    	enrichmentFunctionOrder.put(e.getValue(), new ArrayList<EnrichmentFunctionEnumeration>());
			    	l = enrichmentFunctionOrder.get(e.getValue());
			    }
			    if (l!= null && ee != null)
			    	l.add(ee);
			}
		}		
	}
	
	
	private void initConditionalFunctionsOrderMap(XPath xPath, Document document) throws XPathExpressionException{
		for(Map.Entry<String, FieldTypeEnumeration> e: stringToFieldMap.entrySet()){  
			String exp = "/tms-function-sort-order/condition-functions/"
					+e.getKey()+"/function-id";
			NodeList nodes = (NodeList) xPath.evaluate(exp, document, XPathConstants.NODESET);
			for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
			    Node node = nodes.item(i).getFirstChild();
			    ConditionalFunctionEnumeration c = ConditionalFunctionEnumeration.valueOf(node.getNodeValue());
			    List<ConditionalFunctionEnumeration> l = conditionalFunctionOrder.get(e.getValue());
			    if (l == null){
			    	conditionalFunctionOrder.put(e.getValue(), new ArrayList<ConditionalFunctionEnumeration>());
			    	l = conditionalFunctionOrder.get(e.getValue());
			    }
			    if (l!= null && c != null)
			    	l.add(c);
			}
		}
	}
	
	/**
	 * Loads the ordering of the functions
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws XPathExpressionException
	 */
	private FunctionSorter() throws XPathExpressionException, IOException, ParserConfigurationException, SAXException{
		conditionalFunctionOrder = new HashMap<FieldTypeEnumeration, List<ConditionalFunctionEnumeration>>();					
		enrichmentFunctionOrder = new HashMap<FieldTypeEnumeration, List<EnrichmentFunctionEnumeration>>();
		stringToFieldMap = new HashMap<String, FieldTypeEnumeration>();
		
		initStringFieldMap();
		// create a XPathFactory
		XPathFactory xPathFactory = XPathFactory.newInstance();
		// create a XPath object
		XPath xPath = xPathFactory.newXPath();
		
		String xml = ResourceManager.getInstance().getResourceAsString("tms-function-sort-order.xml");
		Document document = getDocumentFromString(xml);	
		
		initEnrichmentFunctionsOrderMap(xPath, document);
		initConditionalFunctionsOrderMap(xPath,document);
	}
	
	/**
	 * Returns the shared instance, creating it on first call.
	 * @return the sorter, or null if loading the ordering failed
	 */
	public synchronized static FunctionSorter getInstance(){
		// Created once, on the first successful load. If loading fails, the error is printed, null
		// is returned and instance stays null, so the next call tries again.
		try{
			if (instance == null)
				instance = new FunctionSorter();
			return instance;
		}catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Method takes a String and converts to an XML document
	 * @param data
	 * @return XML Document  
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	private Document getDocumentFromString(String data) throws ParserConfigurationException, SAXException, IOException{
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		documentBuilderFactory.setNamespaceAware(false);
		// Comments are dropped so that the first child of a function-id is its text rather than a
		// comment node.
		documentBuilderFactory.setIgnoringComments(true);
		documentBuilderFactory.setIgnoringElementContentWhitespace(true);
		documentBuilderFactory.setValidating(false);
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		return documentBuilder.parse(new InputSource(new StringReader(data)));
	}
	
	/**
	 * Method looks for a function id within an array and removes it
	 * @param descriptors
	 * @param id
	 * @return the removed descriptor, or null if not found
	 */
	private FunctionDescriptor findAndRemove(ArrayList<FunctionDescriptor> descriptors, String id){
		Iterator<FunctionDescriptor> iter = descriptors.iterator();
		while (descriptors != null && iter.hasNext()){
			FunctionDescriptor d = iter.next();
			// Matches only when the descriptor id equals the enum constant name exactly.
			if (d.getId().compareTo(id) == 0){
				iter.remove();
				return d;
			}
		}
		return null;
	}
	
	/**
	 * Sorts the Conditional Functions Descriptors given the ordering specified by
	 * tms-function-sort-order.xml; remaining entries are sorted by their natural
	 * order and appended
	 * @param descriptors
	 * @return sorted descriptors
	 */
	public ArrayList<FunctionDescriptor> sortConditionalFunctionDescriptors(ArrayList<FunctionDescriptor> descriptors){
		ArrayList<FunctionDescriptor> sortedList = new ArrayList<FunctionDescriptor>();
		// add in order specified
		for(Map.Entry<FieldTypeEnumeration,List<ConditionalFunctionEnumeration>> e: conditionalFunctionOrder.entrySet()){
			List<ConditionalFunctionEnumeration> l = e.getValue();
			for (ConditionalFunctionEnumeration c: l){
				// Matched entries are removed from the caller's list. That list ends up holding
				// only the unlisted descriptors, sorted by their natural order.
				FunctionDescriptor d = findAndRemove(descriptors, c.name());
				if (d != null)
					sortedList.add(d);
			}
		}
		// sort remaining entries into a list add them to the end of the sortedList array
		Collections.sort(descriptors);
		sortedList.addAll(descriptors);
		return sortedList;
	}
	
	/**
	 * Sorts the Enrichment Functions Descriptors given the ordering specified by
	 * tms-function-sort-order.xml; remaining entries are sorted by their natural
	 * order and appended
	 * @param descriptors
	 * @return sorted descriptors
	 */
	public ArrayList<FunctionDescriptor> sortEnrichmentFunctionDescriptors(ArrayList<FunctionDescriptor> descriptors){
		ArrayList<FunctionDescriptor> sortedList = new ArrayList<FunctionDescriptor>();
		// add in order specified
		for(Map.Entry<FieldTypeEnumeration,List<EnrichmentFunctionEnumeration>> e: enrichmentFunctionOrder.entrySet()){
			List<EnrichmentFunctionEnumeration> l = e.getValue();
			for (EnrichmentFunctionEnumeration c: l){
				FunctionDescriptor d = findAndRemove(descriptors, c.name());
				if (d != null)
					sortedList.add(d);
			}
		}
		// sort remaining entries into a list add them to the end of the sortedList array
		Collections.sort(descriptors);
		sortedList.addAll(descriptors);
		return sortedList;
	}
}
