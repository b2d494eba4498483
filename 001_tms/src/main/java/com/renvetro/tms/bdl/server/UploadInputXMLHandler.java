package com.renvetro.tms.bdl.server;

import com.renvetro.tms.bdl.server.db.TLDataAccess;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.DomainInput;

import java.io.StringReader;
import java.util.Iterator;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Turns an uploaded XML document into a DomainInput tree for one domain. Each element and
 * attribute gets an indexed path, and format, default and type are copied from the domain
 * definition.
 */
public class UploadInputXMLHandler  
{	
		
	private static final String PATH_SEP = "/";
	private static final String PATH_ATTR_SEP = "@";
	private static final String PATH_IDX_OPEN = "[";
	private static final String PATH_IDX_CLOSE = "]";
	
	private String domainName = null;
	private int domainID = -1;
	private DomainDefinition domainDefinition = null;
	
	public UploadInputXMLHandler(int domainID) 
	{		
		this.domainName = DomainMapping.getInstance().getDomainName(domainID);
		this.domainID = domainID;
		this.domainDefinition = 
							DomainMapping.getInstance().getDomainDefinition(domainID);
	}	
	
		
	/**
	 * Takes the definition stored for the given revision instead of the one from DomainMapping.
	 * The domain name still comes from DomainMapping.
	 */
	public UploadInputXMLHandler(int domainID, int bdlRevisionID) 
	{
		this.domainName = DomainMapping.getInstance().getDomainName(domainID);
		this.domainID = domainID;
		this.domainDefinition = 
				TLDataAccess.getInstance().getDomainDefinitionFromDB(domainID, 
																	bdlRevisionID);				
	}
	
	/**
	 * Builds DomainInput structure from input XML 
	 * 
	 * @param inputXML
	 * @return
	 */
	public DomainInput getDomainInput(String inputXML)
	{
		// Null input gives null. So does input where no root start element can be read, or
		// whose reading fails part way.
		if(inputXML == null) {
			return null;
		}
		
		DomainInput di = null;
		StringReader reader = new StringReader(inputXML);
		XMLEventReader xmlReader = null;
		
		try {
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			//Do not resolve external entities from uploaded input
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			xmlReader = inputFactory.createXMLEventReader(reader);
						
			if(xmlReader.hasNext()) {
				XMLEvent event = xmlReader.nextEvent();
				
				//Ignore for any preceding processing instructions
				if(event.isStartDocument()) {
					// Skips prolog events such as comments and processing instructions until the
					// root element. nextEvent throws at the end of the stream, so a document with
					// no root ends in the catch with di still null.
					while(event != null && !event.isStartElement()) {
						event = xmlReader.nextEvent();
					}
				}				
							
				if(event.isStartElement()) {						
					StartElement eventStart = event.asStartElement();
					DomainElement root = new DomainElement();
					root.setName(eventStart.getName().getLocalPart());
					// The root path has no index, e.g. "orders"; its children become
					// "orders/order[1]" and so on.
					root.setXpath(root.getName());
					root.setInputXmlPath(root.getName());					
					
					di = new DomainInput(domainName, domainID, root);
					
					//Populate attributes, if present, for startElement
					buildAttributeStructure(di, root, eventStart);
																		
					buildDomainStructure(di, root, xmlReader);
				}
			}
		}
		catch (Throwable ex) {
			//a half-read input is not handed on: the answer is null
			ex.printStackTrace();				
			di = null;
		}
		finally {
			try {
				xmlReader.close();
			} catch (Exception x) {}
		}
				
		return di;	
	}	
	
	/**
	 * Recursively generates DomainInput during parsing
	 * 
	 * @param di
	 * @param parent
	 * @param xmlReader
	 * @throws XMLStreamException
	 */
	private void buildDomainStructure(DomainInput di, DomainElement parent, 
										XMLEventReader xmlReader) throws XMLStreamException
	{
		DomainElement e = null;
		XMLEvent event = null;
		StartElement eventStart = null;
		int pathIdx = -1;

		while(xmlReader.hasNext()) 
		{
			event = xmlReader.nextEvent();
				
			if(event.isStartElement()) {			
				eventStart = event.asStartElement();					
				e = new DomainElement();
				e.setName(eventStart.getName().getLocalPart());
				// This path carries no index, so every repetition of an element looks up the same
				// definition entry, e.g. "orders/order".
				e.setXpath(parent.getXpath() + PATH_SEP + e.getName());								
				setDefinitionProperties(e);
				
				//Create indexed path. This index is different from what is used in XPath
				pathIdx = DomainElementHelper.getTotalChildrenNonAttr(parent, 
							parent.getInputXmlPath() + PATH_SEP + e.getName() + PATH_IDX_OPEN);				
				
				e.setInputXmlPath(parent.getInputXmlPath() + PATH_SEP 
								+ e.getName() + PATH_IDX_OPEN + (pathIdx + 1) + PATH_IDX_CLOSE);	
				
				//Set inputXmlPath as node of the parent tree
				parent.addNode(e.getInputXmlPath());									

				buildAttributeStructure(di, e, eventStart);								
				// The recursion consumes events up to this element's end tag, then this loop
				// carries on with the next sibling.
				buildDomainStructure(di, e, xmlReader);					
			}
			else if (event.isCharacters()) {							
				Characters text = event.asCharacters();
				if(text.isCharacters()) {
					// Text may come in several events (e.g. around an entity): the pieces are joined.
					parent.setValue(parent.getValue() == null ? text.getData() : parent.getValue() + text.getData());
				}				
			}
			else if(event.isEndElement()) {					
				//add the element corresponding to the element end event
				di.addDomainElement(parent);	
				
				//link the element to its domain definition
				di.addDomainDefLink(parent);
				
				return;				
			}					
		}		
	}
	
	/**
	 * Takes format, default value and type from the definition entry at the element's path
	 * without index, when there is one.
	 */
	private void setDefinitionProperties(DomainElement e)
	{
		DomainElement de = domainDefinition.getDomainElement(e.getXpath());
		if(de != null) {
			e.setFormat(de.getFormat());
			e.setDefaultValue(de.getDefaultValue());
			e.setType(de.getType());
		}
	}
	
	/**
	 * Builds domain stucture from attributes (if any) of current element during parsing
	 * 
	 * @param di
	 * @param parent
	 * @param startElement
	 */
	@SuppressWarnings("unchecked")
	private void buildAttributeStructure(DomainInput di, DomainElement parent, 
										StartElement startElement)
	{
		DomainElement e = null;
		int attrCount = 0;
		
		Iterator<Attribute> attributes = startElement.getAttributes();

		while (attributes.hasNext()) {
			Attribute attr = attributes.next();
			e = new DomainElement();
			e.setName(attr.getName().getLocalPart());
			e.setValue(attr.getValue());
			e.setAttribute(true);
			
			// The path without index, e.g. "orders/order@id", looks up the definition entry.
			e.setXpath(parent.getXpath() + PATH_ATTR_SEP + e.getName());
			setDefinitionProperties(e);
			
			//Create indexed path. This index is different from what is used in XPath
			//there should not be any repetition of attributes of an element
			e.setInputXmlPath(parent.getInputXmlPath() + PATH_ATTR_SEP + e.getName() 
										+ PATH_IDX_OPEN + (++attrCount) + PATH_IDX_CLOSE);			
			
			//Set attribute xpath path as node of the parent tree
			parent.addNode(e.getInputXmlPath());				
			
			// Attributes are added at the start tag, so before their own element.
			di.addDomainElement(e);
			
			//link the attribute to its domain definition
			di.addDomainDefLink(e);
		}
	}
	
	public String getDomainName() {
		return domainName;
	}
}
