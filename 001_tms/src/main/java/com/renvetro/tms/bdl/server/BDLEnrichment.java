package com.renvetro.tms.bdl.server;

import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.EnrichmentRule;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.bdl.shared.condition.FunctionCriteria;
import com.renvetro.tms.document.processor.ProcessInputData;
import com.renvetro.tms.function.FunctionInvalidParameterException;
import com.renvetro.tms.function.FunctionParameters;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionFactory;
import com.renvetro.tms.function.enrichment.IEnrichmentFunction;
import com.renvetro.tms.function.shared.FunctionParameter;
import com.renvetro.tms.function.shared.FunctionParameterDescriptor;
import com.renvetro.tms.server.TmsHelper;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * This class enriches input xml file to xml output based on domain definition.
 */
public class BDLEnrichment {
	private static ICustomLogger log = OTCLogManager
			.registerClass(BDLEnrichment.class);
	/**
	 * doc and domainDefinition hold per-call state in fields, so one instance should run only one
	 * enrichment at a time.
	 */
	private Document doc = null;
	private DomainDefinition domainDefinition = null;

	/**
	 * This method enriches an XML based on the given domain definition.
	 * 
	 * @param dd
	 * @param inputXML
	 * @return enriched XML as String.
	 * @throws Exception
	 */
	public String enrichXML(DomainDefinition dd, String inputXML)
			throws Exception {
		this.domainDefinition = dd;
		UploadInputXMLHandler uploadInputXMLHandler = new UploadInputXMLHandler(
				this.domainDefinition.getDomainID());
		DomainInput domainInput = uploadInputXMLHandler
				.getDomainInput(inputXML);
		String resultXML = enrich(inputXML, domainInput);
		return resultXML;
	}

	/**
	 * This method enriches an XML based on the domain specified by domainID.
	 * 
	 * @param domainID
	 * @param bdlRevID
	 * @param inputXML
	 * @return enriched XML as String.
	 * @throws Exception
	 */
	public String enrichXML(int domainID, int bdlRevID, String inputXML)
			throws Exception {
		// A positive revision loads that exact revision from the database. Zero or negative uses
		// the latest definition cached by DomainMapping.
		if (bdlRevID > 0)
			this.domainDefinition = TLDataAccess.getInstance()
					.getDomainDefinitionFromDB(domainID, bdlRevID);
		else
			this.domainDefinition = DomainMapping.getInstance()
					.getDomainDefinition(domainID);
		UploadInputXMLHandler uploadInputXMLHandler = bdlRevID > 0
				? new UploadInputXMLHandler(domainID, bdlRevID)
				: new UploadInputXMLHandler(this.domainDefinition.getDomainID());
		DomainInput domainInput = uploadInputXMLHandler
				.getDomainInput(inputXML);
		String resultXML = enrich(inputXML, domainInput);
		return resultXML;
	}

	/**
	 * This method enriches XML based in domainDefinition, domainInput and
	 * InputXML.
	 * 
	 * @param inputXML
	 * @param domainInput
	 * @return Enriched Xml as String.
	 * @throws Exception
	 */
	private String enrich(String inputXML, DomainInput domainInput)
			throws Exception {
		// upload input xml
		SAXReader reader = new SAXReader();
		// These three features stop the parser from resolving external entities or fetching an
		// external DTD while reading the input.
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Read as characters, so the text is taken as given whatever encoding the XML declares.
		doc = reader.read(new StringReader(inputXML));

		// traverse domain definition, evaluate functions and add into document
		enrichAllNodes(domainInput);

		return doc.asXML();
	}

	/**
	 * This method enriches all nodes missing in the input XMl but appear in
	 * Domain Definition Elements.
	 * 
	 * @param domainInput
	 */
	private void enrichAllNodes(DomainInput domainInput) {
		// Nodes are keyed by xpath, so they are processed in string order of their paths. A path
		// always sorts before any path that extends it, so "a/b" is added before "a/b/c" looks for
		// it. When two elements share an xpath, only the last one is kept.
		TreeMap<String, DomainElement> allEnrichNodes = new TreeMap<String, DomainElement>();
		ArrayList<DomainElement> dElements = domainDefinition
				.getAllElements();
		for (DomainElement de : dElements) {
			if (de.isEnrichedNode()) {
				allEnrichNodes.put(de.getXpath(), de);
			}
		}

		for (String xPath : allEnrichNodes.keySet()) {
			DomainElement de = allEnrichNodes.get(xPath);
			try {
				// if type is Context, check context parent and add node next to contextParent Index
				if (FieldTypeEnumeration.CONTEXT == de.getType()){
					//if criteria is not empty
					if (de.getContextCriteria() != null){
						DomainElement parentDomainElement = domainDefinition
								.getDomainElementById(de.getParentID());
						DomainElement contextDomainElement = domainDefinition
								.getDomainElementById(de.getContextParentElementID());
						List<Node> nodes = doc.selectNodes(getXpath(contextDomainElement.getXpath()));
						if (nodes != null){
							ProcessInputData pid = new ProcessInputData(domainDefinition, domainInput);
							
							// Counts every context node, matched or not, so the criteria is
							// checked against the node's position in the full list.
							int index = 0;
							for (Node node : nodes) {
								if (pid.isSatisfiedRepetitiveCondition(TmsHelper.encodeCriteria(de.getContextCriteria().toXML()),
										contextDomainElement.getXpath(), index, null)){
									// Each matching context node is copied, renamed to this
									// element's name and appended under the first node matching
									// the parent xpath. Several matches give several copies.
									Element nodeparent = (Element) doc
											.selectSingleNode(getXpath(parentDomainElement
													.getXpath()));
									if (nodeparent instanceof Element) {
										Element contextCopy =
												(Element) node.clone();
										contextCopy.setName(de.getName());
										nodeparent.add(contextCopy);
									}									
									
								}
								index++;
							}
							
						}
						
					}else if (de.getContextIndex() >= 0){
						DomainElement parentDomainElement = domainDefinition
								.getDomainElementById(de.getParentID());
						DomainElement contextDomainElement = domainDefinition
								.getDomainElementById(de.getContextParentElementID());
						List<Node> nodes = doc.selectNodes(getXpath(contextDomainElement.getXpath()));
						if (nodes != null){
							ProcessInputData pid = new ProcessInputData(domainDefinition, domainInput);
							
							// index 0 means the last context node, otherwise a 1-based position
							int index = de.getContextIndex();
							// With three context nodes, 0 picks position 2 (the last) and 2 picks
							// position 1. A value of 5 maps to 4, which the range check below
							// skips.
							index = (index == 0) ? nodes.size() - 1: index-1;
							
							if (index >= 0 && index < nodes.size()){
								Element nodeparent = (Element) doc
										.selectSingleNode(getXpath(parentDomainElement
												.getXpath()));
								if (nodeparent instanceof Element) {
									Element contextCopy =
											(Element) nodes.get(index).clone();
									contextCopy.setName(de.getName());
									nodeparent.add(contextCopy);
								}									
								
							}
							
							
						}
					}else{
						// For a context element with neither criteria nor index, an empty element
						// is added under the parent.
						DomainElement parentDomainElement = domainDefinition
								.getDomainElementById(de.getParentID());
						Node node = doc.selectSingleNode(getXpath(parentDomainElement
								.getXpath()));
						if (node instanceof Element) {
							Element eParent = (Element) node;
							eParent.addElement(de.getName());
						}						
					}
				}
				else{
					// get the parent
					DomainElement parentDomainElement = domainDefinition
							.getDomainElementById(de.getParentID());
					Node node = doc.selectSingleNode(getXpath(parentDomainElement
							.getXpath()));
					if (node instanceof Element) {
						Element eParent = (Element) node;
						String value = null;
						// Any failure in the function chain leaves value null, so the default
						// handling below still runs. This includes a main field or field parameter
						// whose node is absent.
						try{
							value = enrich(de);
						}catch(Exception ex){
							ex.printStackTrace();
						}
						String defaultValue = de.getDefaultValue();					
						// Mandatory elements are always written, using the function value, else
						// the default, else empty text. Optional elements are written only when a
						// value or a default exists.
						if (de.isMandatory()) { // if enrich element is
							// mandatory
							if (value == null) {
								if (defaultValue != null) {
									value = defaultValue;
								} else {
									value = "";
								}
							}
							eParent.addElement(de.getName()).addText(value);
						} else {
							// enrich element is not mandatory
							// check if function value != null
							if (value != null) {
								eParent.addElement(de.getName()).addText(value);
							} else if (defaultValue != null) {
								// function value == null, then adding default
								// value if it exist
								eParent.addElement(de.getName()).addText(defaultValue);
							}
						}
					}
					}
			} catch (Exception ex) {
				// Errors are logged per element, so one failing element does not stop the
				// remaining ones from being enriched.
				log.error(ex);
			} // try
		} // for
	} // enrichAllNodes

	/**
	 * This method applies functions for all mandatory and non-mandatory
	 * elements.
	 * 
	 * @param de
	 * @return value
	 */
	private String enrich(DomainElement de) {
		// Applies the rule's functions in order, feeding each output into the next function as its
		// main parameter. Returns null when there is no rule or when the last function yields
		// null.
		String value = null;
		// get function criteria
		EnrichmentRule er = de.getEnrichmentRule();
		if (er != null) {
			ArrayList<FunctionCriteria> fc = er.getRules();
			String outputFormat = null;
			boolean outputFromParentFunction = false;
			for (FunctionCriteria f : fc) {
				IEnrichmentFunction iEnrichmentlFunction = EnrichmentFunctionFactory
						.getEnrichmentFunction(f.getFunctionID());
				FunctionParameters fp = buildFunctionParameters(f, value,
						outputFromParentFunction, outputFormat);
				value = evaluateFunction(iEnrichmentlFunction, fp, f);
				outputFormat = iEnrichmentlFunction.getDescriptor()
						.getOutputFormat();
				// From the second function on, the main parameter and format come from the
				// previous function, not from the document.
				outputFromParentFunction = true;
			}
		}
		return value;
	}

	/**
	 * This method builds function parameters that pass to function for
	 * evaluation.
	 * 
	 * @param functionCriteria
	 * @param previousValue
	 * @param outputFromParentFunction
	 * @param outputFormat
	 * @return function parameters
	 */
	private FunctionParameters buildFunctionParameters(
			FunctionCriteria functionCriteria, String previousValue,
			boolean outputFromParentFunction, String outputFormat) {
		// get type for mainField
		String xpath = functionCriteria.getMainField();
		// The first function uses the domain format of the main field. Later ones use the previous
		// function's output format, unless it was null.
		String format = (outputFromParentFunction && outputFormat != null) ? outputFormat
				: domainDefinition.getDomainElement(xpath).getFormat();

		Map<String, FunctionParameter> parameters = functionCriteria
				.getFunctionParameters();
		FunctionParameters fp = new FunctionParameters();

		String mainFieldName = functionCriteria.getFunctionDescriptor()
				.getMainParameterDescriptor().getName();
		for (String key : parameters.keySet()) {
			if (key.equals(mainFieldName)) {
				fp.addParameter(key,
						(outputFromParentFunction) ? previousValue : doc
								.selectSingleNode(getXpath(xpath)).getText());
			} else {
				Object paramValue = null;
				// if function parameter is a field, we will select its
				// value node in doc Element for evaluation
				FunctionParameter funParam = parameters.get(key);

				if (funParam.isField()) {
					FunctionParameterDescriptor funDescriptor = functionCriteria
							.getFunctionDescriptor()
							.getParameterDescriptorByName(funParam.getName());
					// A field parameter with no descriptor of that name is passed through as its
					// literal value instead of being looked up in the document.
					if (funDescriptor == null) {
						fp.addParameter(key, funParam.getValue());
						continue;
					}
					paramValue = doc.selectSingleNode(getXpath(funParam.getValue())).getText();
				} else {
					paramValue = parameters.get(key).getValue();
				}
				fp.addParameter(key, paramValue);
			} // if key is not mainFieldName
		} // for key
		// format is added after all other parameters.
		fp.addParameter("format", format);
		return fp;
	} // buildFunctionParameters

	/**
	 * This method evaluates function and return value.
	 * 
	 * @param iEnrichmentlFunction
	 * @param fp
	 * @param functionCriteria
	 * @return String
	 */
	private String evaluateFunction(IEnrichmentFunction iEnrichmentlFunction,
			FunctionParameters fp, FunctionCriteria functionCriteria) {
		// Only FunctionInvalidParameterException is turned into a null result; any other exception
		// goes to the caller.
		try {
			return iEnrichmentlFunction.format(fp);
		} catch (FunctionInvalidParameterException e) {
			log.error("Error Evaluating Function: "
					+ iEnrichmentlFunction.toString(), e);
			log.error("Error Evaluating Function: "
					+ functionCriteria.toString());
			log.error("Error Evaluating Function: " + functionCriteria.toXML());
			return null;
		}
	}

	/**
	 * Turns every path into a search from anywhere in the document. For example, "a/b" becomes
	 * "//a/b", "/a/b" also becomes "//a/b", and "//a" is left as is. Callers using
	 * selectSingleNode get the first match in document order.
	 */
	private String getXpath(String xpath) {
		if (!xpath.startsWith("//")) {
			if (!xpath.startsWith("/")) {
				xpath = "//" + xpath;
			} else {
				xpath = "/" + xpath;
			}
		}
		return xpath;
	}
}
