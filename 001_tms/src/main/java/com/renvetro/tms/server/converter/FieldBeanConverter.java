/*
 * Stateless singleton that writes a FieldBean as a FieldEncode XML fragment and parses XML back
 * through the main parser. The constructor is private, so callers use getInstance.
 */
package com.renvetro.tms.server.converter;

import com.renvetro.tms.bdl.shared.FieldBean;
import com.renvetro.tms.server.parsers.TMSMainParser;

public class FieldBeanConverter implements IBeanConverter
{
  private static IBeanConverter instance = new FieldBeanConverter();
  
  public static IBeanConverter getInstance()
  {
    return instance;
  }
  
  private FieldBeanConverter()
  {
    
  }
  
  public String toXML(Object bean)
  {
    String xml = "";
    
    // Any other object, including null, yields an empty string.
    if (bean instanceof FieldBean)
    {
      FieldBean def = (FieldBean)bean;
      
                 // Values are concatenated as they are, and only Format sits in a CDATA section.
                 // Type is written as its enum ordinal, so the third constant is written as 2 and
                 // reordering the enum changes the encoding.
                 xml = "<FieldEncode>" +
                       "<Id>" + def.getDomainElementId() + "</Id>" +
                       "<XPath>" + def.getXpath() + "</XPath>" +
                       "<FormatName>" + def.getFormatName() + "</FormatName>" +
                       "<Format>" + "<![CDATA[" + def.getFormat() + "]]>" + "</Format>" +
                       "<Type>" + def.getType().ordinal() + "</Type>" +
                       "</FieldEncode>";
    }
    
    return xml;
  }
  
  public Object parse(String xml) throws Exception
  {
    try
    {
      return TMSMainParser.parse(xml);
    }
    catch (Throwable ex)
    {
      // Only the cause of the caught throwable is kept as the new exception's cause.
      throw new Exception("Error parsing Field XML encoding.", ex.getCause());
    }
  }  
}
