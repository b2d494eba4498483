package com.renvetro.tms.bdl.server;

import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;

/**
 * Business Domain XML builder.
 * 
 * It reads the resource XML file, which is the original Business Domain XML, and <br/>
 * outputs it as TMS Business Domain XML.  
 * The transformation is controlled by the XSL file given by xslFilePath.
 */
public class GenerateDomainXML 
{
	/**
	 * A relative path here is resolved by File against the process working directory, not against
	 * the configuration folder used by ResourceManager.
	 */
	private String xslFilePath = "RawDomainXMLtoTMSXMLAdaptor.xsl";
/**
 * default constructor.
 * Uses the default XSL file path
 */
	public GenerateDomainXML()
	{
		super();
	}
	/**
	 * Build using the given XSL file path
	 * @param domainXslFilePath: The Transform filepath
	 */
	public GenerateDomainXML(String domainXslFilePath)
	{
		super();
		this.xslFilePath = domainXslFilePath;
	}
	
/**
 * retrieves Domain XML by file path
 * @param sFilePath: file path for the Domain XML
 * @return Domain XML in String
 */
	public String getDomainXML(String sFilePath)
	{
		String domainXML = ResourceManager.getInstance().getResourceAsString(sFilePath);
		return domainXML;
	}
/**
 * Save the generated Domain XML (TMS XML) to the file path
 * @param domainXML: Domain XML in String
 * @param xmlFilePath: XML Domain File Path
 */
	public void saveDomainXML(String domainXML, String xmlFilePath)
	{
		ResourceManager.getInstance().writeResourceAsString(domainXML, xmlFilePath);
	}
/**
 * Get the Domain XML using the Raw Domain XML
 * So to convert it into TMS Domain XML
 * @param rawXmlFilePath: Raw Domain XML, Third Party input of the Domain XML
 * @param xmlFilePath: Output of TMS Domain XML
 * @return String that contains TMS Domain XML
 */
	public String getDomainXMLFromRawDomainXML(String rawXmlFilePath, String xmlFilePath)
	{
		String rawXml = ResourceManager.getInstance().getResourceAsString(rawXmlFilePath);
		// A raw file that cannot be read converts to an empty string, like a failed transformation.
		String domainXML = rawXml == null ? "" : generateLocalXMLFromDomainXML(rawXml);
		// An empty string means the conversion failed; the target then keeps its earlier content.
		if (domainXML.length() > 0)
			ResourceManager.getInstance().writeResourceAsString(domainXML, xmlFilePath);
		return domainXML;
	}
/**
 * Generate TMS Domain XML based on the Domain XML input
 * @param domainXml: Domain XML
 * @return String that contains TMS Domain XML, empty if the transformation is not available or fails
 */
	private String generateLocalXMLFromDomainXML(String domainXml)
	{
		String sOutput = "";
		// The XSL is re-read on every call, so edits to the file take effect on the next
		// conversion.
		Transformer t = createTransformer();
		StringReader sr = new StringReader(domainXml);
		if(t!= null)
		{
			StringWriter transformationOutput = new StringWriter();

	        Result result = new StreamResult(transformationOutput);
	        try
	        {
				// sOutput is assigned only after transform returns, so a failure leaves the empty
				// string and discards any partial output.
				// The raw XML is read by a parser that neither resolves external entities nor
				// fetches an external DTD.
				SAXParserFactory parserFactory = SAXParserFactory.newInstance();
				parserFactory.setNamespaceAware(true);
				parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				t.transform(new SAXSource(parserFactory.newSAXParser().getXMLReader(), new InputSource(sr)), result);
				sOutput = transformationOutput.toString();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return sOutput;
	}
/**
 * Creates the transformer from the XSL file
 * @return Transformer, or null if the XSL file is missing or invalid    
 */
	private Transformer createTransformer()
	{
		Transformer t = null;
		
		TransformerFactory transformFactory = TransformerFactory.newInstance();
		File xslFile = new File(xslFilePath);

		// When the XSL file is absent, no transformer is built and the caller returns an empty
		// string.
		if (xslFile.exists())
		{
			FileReader fr = null;
			
			try
			{
				fr = new FileReader(xslFile);
				StreamSource s = new StreamSource(fr);
		        t = transformFactory.newTransformer(s);
		    }
		    catch (Exception ex) 
		    {
		    	ex.printStackTrace();
		    }
			finally
			{
				try
				{
					// If opening the reader failed, fr is still null here; that error and any
					// close error are ignored by the empty catch.
					fr.close();
				}
				catch (Exception ex) 
			    {
				}
			}
		}
		return t;
	}
}
