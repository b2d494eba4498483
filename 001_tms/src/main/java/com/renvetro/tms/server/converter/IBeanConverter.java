/*
 * Contract for turning a bean into an XML string and parsing XML back into an object.
 */
package com.renvetro.tms.server.converter;

public interface IBeanConverter
{
  public String toXML(Object bean);
  
  public Object parse(String xml) throws Exception;
}
