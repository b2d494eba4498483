/*
 * Turns criteria XML into a Criteria object graph with a streaming StAX reader. parseXML sets up
 * the reader and buildCriteria finds the root function or connector. buildFunctionCriteria and
 * buildConnectorCriteria each consume the reader up to their own closing tag, calling each other
 * for nested elements so every element lands under its enclosing connector in document order. A
 * function's descriptor is looked up only when its closing tag is reached.
 */
package com.renvetro.tms.server.condition;

import com.renvetro.tms.bdl.shared.condition.ConnectorCriteriaElement;
import com.renvetro.tms.bdl.shared.condition.ConnectorEnum;
import com.renvetro.tms.bdl.shared.condition.Criteria;
import com.renvetro.tms.bdl.shared.condition.FunctionCriteria;
import com.renvetro.tms.function.FunctionFactory;
import com.renvetro.tms.function.shared.FunctionDescriptor;
import com.renvetro.tms.function.shared.FunctionTypeEnumeration;

import java.io.StringReader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CriteriaElementParser {

    private static final String CRITERIA = "criteria";
    private static final String FUNCTION = "function";
    private static final String PARAMETER = "parameter";
    private static final String FUNCTION_TYPE = "functionType";
    private static final String OPERATION = "operation";
    private static final String NAME = "name";
    private static final String VALUE = "value";
    private static final String DISPLAY = "display";
    private static final String ISFIELD = "isField";
    private static final String TYPE = "type";
    private static final String CONNECTOR = "connector";

    /**
     * Returns null for null input or for any failure while reading, since every error is printed
     * and swallowed. The reader is closed in every case, and an error while closing it, including
     * when no reader was created, is ignored.
     */
    public static Criteria parseXML(String xml){

        if(xml == null){
            return null;
        }

        Criteria criteria = null;
        StringReader reader = new StringReader(xml);
        XMLStreamReader xmlReader = null;

        try{
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            // DTDs and external entities are turned off, so doctype declarations and external
            // entity references are not processed.
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xmlReader = inputFactory.createXMLStreamReader(reader);
            criteria = buildCriteria(xmlReader);

        }catch(Throwable th){
            th.printStackTrace();
        } finally {
            try{
                xmlReader.close();
            } catch(Exception x){
                //close anyway
            }
        }

        return criteria;
    }

    /**
     * Only top-level elements reach this loop, because the sub-builders consume everything inside
     * them. The criteria element must open before any function or connector, since those are
     * attached to the Criteria created there.
     */
    public static Criteria buildCriteria(XMLStreamReader xmlReader)  throws XMLStreamException {

        Criteria criteria = null;

        while( xmlReader.hasNext() ){
            Integer eventType = xmlReader.next();

            if( eventType.equals(XMLStreamConstants.START_ELEMENT) ){
                String nodeName = xmlReader.getLocalName() ;
                if( CRITERIA.equals(nodeName) ){
                    criteria = new Criteria();
                }
                else if( FUNCTION.equals(nodeName) ){
                    FunctionCriteria criteriaElement = new FunctionCriteria();
                    criteria.setCriteriaElement(criteriaElement);
                    buildFunctionCriteria(criteriaElement, xmlReader);
                }
                else if( CONNECTOR.equals(nodeName) ){
                    ConnectorCriteriaElement criteriaElement = new ConnectorCriteriaElement();
                    criteria.setCriteriaElement(criteriaElement);
                    buildConnectorCriteria(criteriaElement, xmlReader);
                }
            }
        }

        return criteria;
    }

    /**
     * Reads the children of a function element by local name at any depth, so a name or value
     * element anywhere inside it is taken. Parameter parts accumulate until a closing parameter
     * tag stores them. Reading stops at the first closing function tag, where the function ID and
     * type must already be set for FunctionFactory to supply the descriptor.
     */
    public static void buildFunctionCriteria(FunctionCriteria functionCriteria, XMLStreamReader xmlReader) throws XMLStreamException {

        String paramName = null;
        String paramValue = null;
        String paramDisplay = null;
        boolean isFieldParam = false;
        String fName = null;

        while( xmlReader.hasNext() ){
            Integer eventType = xmlReader.next();
            // Text and other nameless events give a null nodeName, which matches none of the
            // element names.
            String nodeName = xmlReader.hasName() ? xmlReader.getLocalName() : null;
            if( eventType.equals(XMLStreamConstants.START_ELEMENT)){
                if( OPERATION.equals(nodeName) ){
                    fName = xmlReader.getElementText();
                    functionCriteria.setFunctionID(fName);
                }
                else if( FUNCTION_TYPE.equals(nodeName) ){
                    // valueOf accepts only an exact enum constant name and throws for any other
                    // text.
                    functionCriteria.setFunctionType(FunctionTypeEnumeration.valueOf(xmlReader.getElementText()));
                }
                else if( NAME.equals(nodeName) ){
                    paramName = xmlReader.getElementText();
                }
                else if ( VALUE.equals(nodeName) ){
                    paramValue = xmlReader.getElementText();
                }
                else if( DISPLAY.equals(nodeName) ){
                    paramDisplay = xmlReader.getElementText();
                }
                else if( ISFIELD.equals(nodeName) ){
                    // Only the text true, in any letter case, gives true; any other text,
                    // including an empty element, gives false.
                    isFieldParam = new Boolean(xmlReader.getElementText()).booleanValue();
                }

            }
            else if( eventType.equals(XMLStreamConstants.END_ELEMENT)){
                if( PARAMETER.equals(nodeName) ){
                    functionCriteria.setParameter(paramName, paramValue, paramDisplay, isFieldParam);
                    // Each parameter starts empty: a part it leaves out stays null, and it is a
                    // non-field unless it has its own isField.
                    paramName = null;
                    paramValue = null;
                    paramDisplay = null;
                    isFieldParam = false;
                }
                if( FUNCTION.equals(nodeName) ){
                	FunctionDescriptor fd = FunctionFactory.getFunction(functionCriteria.getFunctionID(), functionCriteria.getFunctionType()).getDescriptor();
                    functionCriteria.setFunctionDescriptor(fd);
                    return;
                }
            }
        }
    }

    /**
     * Adds nested functions and connectors in document order and reads the connector type from a
     * type element. It returns at the first closing connector tag it sees, which is its own,
     * because nested connectors consume theirs in the recursive call.
     */
    public static void buildConnectorCriteria(ConnectorCriteriaElement connectorCriteria, XMLStreamReader xmlReader) throws XMLStreamException {

        while( xmlReader.hasNext() ){

            Integer eventType = xmlReader.next();
            String nodeName = xmlReader.hasName() ? xmlReader.getLocalName() : null;

            if( eventType.equals(XMLStreamConstants.START_ELEMENT) ){

                if( FUNCTION.equals(nodeName) ){
                    FunctionCriteria criteriaElement = new FunctionCriteria();
                    connectorCriteria.addCriteriaElement(criteriaElement);
                    buildFunctionCriteria(criteriaElement, xmlReader);
                }
                else if( CONNECTOR.equals(nodeName) ){
                    ConnectorCriteriaElement criteriaElement = new ConnectorCriteriaElement();
                    connectorCriteria.addCriteriaElement(criteriaElement);
                    buildConnectorCriteria(criteriaElement, xmlReader);
                }
                else if( TYPE.equals(nodeName) ){
                    connectorCriteria.setConnector(ConnectorEnum.valueOf(xmlReader.getElementText()));
                }
            }
            else if( eventType.equals(XMLStreamConstants.END_ELEMENT) ){
                if( CONNECTOR.equals(nodeName) ){
                    return;
                }
            }
        }
    }
}
