/*
 * Maps a bean, or a class, to the shared converter for that exact class. A null bean and any
 * unrecognised class both yield null.
 */
package com.renvetro.tms.server.converter;

import com.renvetro.tms.bdl.shared.FieldBean;
import com.renvetro.tms.bdl.shared.ForLoopBean;

public abstract class BeanConverterFactory
{
  public static IBeanConverter getBeanConverter(Object bean)
  {
    if (bean == null)
    {
      return null;
    }
    
    return getBeanConverter(bean.getClass());
  }
  
  public static IBeanConverter getBeanConverter(Class<?> clazz)
  {
    // This compares classes with equals, not instanceof, so a subclass of FieldBean or ForLoopBean
    // gets null.
    if (FieldBean.class.equals(clazz))
    {
      return FieldBeanConverter.getInstance();
    }
    else if (ForLoopBean.class.equals(clazz))
    {
      return ForLoopBeanConverter.getInstance();
    }
    else
    {
      return null;
    }
  }
}
