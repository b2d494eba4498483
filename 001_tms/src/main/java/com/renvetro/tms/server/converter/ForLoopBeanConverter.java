/*
 * Singleton converter that writes a ForLoopBean as a ForLoopEncode fragment with its repetitive
 * element and field ids. It parses XML with the same main parser as the field converter.
 */
package com.renvetro.tms.server.converter;

import com.renvetro.tms.bdl.shared.ForLoopBean;
import com.renvetro.tms.server.parsers.TMSMainParser;

public class ForLoopBeanConverter implements IBeanConverter
{
  private static IBeanConverter instance = new ForLoopBeanConverter();
  
  public static IBeanConverter getInstance()
  {
    return instance;
  }
  
  private ForLoopBeanConverter()
  {
    
  }
  
  public Object parse(String xml) throws Exception
  {
    try
    {
      return TMSMainParser.parse(xml);
    }
    catch (Throwable ex)
    {
      throw new Exception("Error parsing For Loop XML encoding.", ex.getCause());
    }
  }
  
  public String toXML(Object bean)
  {
    String xml = "";
    
    // A non-ForLoopBean, including null, returns an empty string.
    if (bean instanceof ForLoopBean)
    {
      ForLoopBean def = (ForLoopBean)bean;
      
                 xml = "<ForLoopEncode>" +
                       "<RepetitiveElement>" + def.getRepetitiveElement() + "</RepetitiveElement>" +
                       "<Fields>";
      
      // Each long id becomes one Field element, so fields 4 and 9 give
      // <Field>4</Field><Field>9</Field>. An empty list leaves an empty Fields element.
      for (long field : def.getFields())
      {
        xml += "<Field>" + field + "</Field>";
      }
      
              xml += "</Fields></ForLoopEncode>";
    }
    
    return xml;
  }
}
