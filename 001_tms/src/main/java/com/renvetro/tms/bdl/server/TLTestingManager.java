package com.renvetro.tms.bdl.server;

import com.renvetro.tms.bdl.shared.DomainInput;

/**
 * Loads and saves testing data 
 */
public class TLTestingManager 
{
	/**
	 * Gets the Domain Input DTO .
	 */
	public DomainInput getDomainInput(String domainName, String fileName)
	{
		DomainInput di = null;
		
		try 
		{
			UploadInputXMLHandler handler = new UploadInputXMLHandler(DomainMapping.getInstance().getDomainID(domainName));
			String xml = ResourceManager.getInstance().getResourceAsString("testIn/"+domainName+"/"+fileName);
			di = handler.getDomainInput(xml);
		} 
		catch (Throwable ex) 
		{
			ex.printStackTrace();
		}
		
		return di;
	}
	/**
	 * Saves input to a File
	 * @param domainInput: Domain Input DTO
	 * @param fileName: Filename to create
	 */
	public Boolean saveTestDomainInput(DomainInput domainInput, String fileName)
	{
		Boolean result = true;
		
		try 
		{
			ParseDomainInput pdi = new ParseDomainInput(domainInput);
			// A null domainInput throws here and yields false; so does a file that cannot be
			// written.
			pdi.saveToXML("testIn/"+domainInput.getDomainName()+"/"+fileName);
		}
		catch (Throwable ex) 
		{
			ex.printStackTrace();
			result = false;
		}
		return result;
	}
}
