/*
 * Serializes a DomainInput's element tree as Domain XML and writes it to a resource file through
 * ResourceManager. saveToXML prepends the XML declaration and calls buildXML on the root. buildXML
 * recurses through domain.getChildren, turning attribute children into attributes of the open tag
 * and other children into nested elements.
 */
package com.renvetro.tms.bdl.server;

import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.DomainInput;
import com.renvetro.tms.bdl.shared.condition.CriteriaElement;

import java.util.Collection;

/**
 * Saves a Domain Input as Domain XML
 */
public class ParseDomainInput extends ParseDomainXML 
{
	
	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	private DomainInput domain = null;

	/**
	 * Contructor using the Domain Input
	 * @param domainInput: The domain Input object
	 */
	public ParseDomainInput(DomainInput domainInput)
	{
		super();
		this.domain = domainInput;
		
	}
	
	/**
	 * Save domain input to XML
	 * @param xmlFilePath: File Path for the XML file
	 */
		public void saveToXML(String xmlFilePath)
		{
			// With no DomainInput, nothing is written and no file is created.
			if(domain == null)
				return;
	
			DomainElement root = domain.getRoot();
			
			String domainXML = XML_HEADER;
			
			domainXML += buildXML(root);
			
			ResourceManager.getInstance().writeResourceAsString(domainXML, xmlFilePath);
		}
	
		private String buildXML(DomainElement element)
		{
			StringBuilder value = new StringBuilder();
			
			if (element == null)
				return value.toString();
	
			value.append(buildXMLNodeOpen(element.getName()));
			// Stays true while the start tag still lacks its closing bracket, so attribute
			// children seen before the first element child land inside the tag.
			boolean bIsNodeOpen = true;
			
			Collection<DomainElement> elements = domain.getChildren(element);
			
			for(DomainElement de: elements)
			{
				if(de.isAttribute())
				{
					value.append(buildXMLNodeAttribute(de.getName(), de.getValue()));
				}
				else
				{
					if(bIsNodeOpen)
					{
						bIsNodeOpen = false;
						value.append(">");
					}
					value.append(buildXML(de));
				}
			}
			
			// A node with only attributes, or no children, still needs its start tag closed before
			// its text and end tag.
			if(bIsNodeOpen)
				value.append(">");
			
			if(element.getValue() != null)
				value.append(CriteriaElement.escapeXML(element.getValue()));
			
			value.append(buildXMLNodeClose(element.getName()));
			return value.toString();
		}
}
