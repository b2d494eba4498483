/*
 * Writes an enrichment rule, a domain element ID with a list of function criteria, to XML and
 * reads it back. asXML emits enrichment, field and rules elements around each criterion's own XML.
 * asObject streams the text and hands each function element to
 * CriteriaElementParser.buildFunctionCriteria.
 */
package com.renvetro.tms.server.condition;

import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.EnrichmentRule;
import com.renvetro.tms.bdl.shared.condition.FunctionCriteria;

import java.io.StringReader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public class EnrichmentRuleHelper {

    public static final String ENRICHMENT = "enrichment";
    public static final String FIELD = "field";
    public static final String RULES = "rules";
    public static final String FUNCTION = "function";

	/**
	 * Values are appended as they are, without escaping, and the domain element must be set
	 * because its ID is read directly. Example: ID 7 with no rules gives
	 * <enrichment><field>7</field><rules></rules></enrichment>.
	 */
	public static String asXML(EnrichmentRule enrichmentRule){
        if(enrichmentRule == null){
            return null;
        }

        StringBuilder builder = new StringBuilder();
        if( enrichmentRule != null ){
            builder.append("<"+ENRICHMENT+">");
            builder.append("<"+FIELD+">");
            builder.append(enrichmentRule.getDomainElement().getElementID());
            builder.append("</"+FIELD+">");
            builder.append("<"+RULES+">");
            for(FunctionCriteria criteria : enrichmentRule.getRules()){
                builder.append(criteria.toXML());
            }
            builder.append("</"+RULES+">");
            builder.append("</"+ENRICHMENT+">");
        }
        return builder.toString();
    }

	/**
	 * Returns null for null or blank text. Errors are printed, not thrown, so a failure returns
	 * whatever rule was built before it, or null if the enrichment element was not reached.
	 */
	public static EnrichmentRule asObject(String xml){

        if(xml == null || xml.trim().length() == 0){
            return null;
        }

        EnrichmentRule enrichmentRuleResult = null;
        StringReader reader = new StringReader(xml);
        XMLStreamReader xmlReader = null;

        try{
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xmlReader = inputFactory.createXMLStreamReader(reader);

            while( xmlReader.hasNext() ){
                Integer eventType = xmlReader.next();

                if( eventType.equals(XMLStreamConstants.START_ELEMENT) ){
                    String nodeName = xmlReader.getLocalName() ;
                    // The enrichment element must come before field and function, which attach to
                    // the rule created here. The rules element itself is not matched, so function
                    // elements are collected wherever they sit.
                    if( ENRICHMENT.equals(nodeName) ){
                        enrichmentRuleResult = new EnrichmentRule();
                    }
                    else if(FIELD.equals(nodeName)){
                        DomainElement domainElement = new DomainElement();
                        String domainElementID = xmlReader.getElementText();
                        // Non-numeric field text throws NumberFormatException, which ends parsing
                        // through the outer catch.
                        domainElement.setElementID(Integer.valueOf(domainElementID));
                        enrichmentRuleResult.setDomainElement(domainElement);
                    }
                    else if( FUNCTION.equals(nodeName) ){
                        FunctionCriteria functionCriteria = new FunctionCriteria();
                        CriteriaElementParser.buildFunctionCriteria(functionCriteria, xmlReader);
                        enrichmentRuleResult.addRule(functionCriteria);
                    }
                }
            }

        }catch(Throwable th){
            th.printStackTrace();
        } finally {
            try{
                xmlReader.close();
            } catch(Exception x){
                //close anyway
            }
        }

        return enrichmentRuleResult;
	}
}
