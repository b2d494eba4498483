/*
 * Serializable carrier passed over JMS between the processing and delivery beans. It holds ids,
 * the domain, the raw message body and the generated document bytes. The fields are
 * package-visible, and the setters and getters store and return the byte array reference as it is.
 */
package com.renvetro.tms.server.ejb;

import java.io.Serializable;

public class TMSJMSMsgObject implements Serializable
{
  /**
   * A fixed version id keeps the serialized form readable on both sides of the queue while the
   * fields stay compatible.
   */
  private static final long serialVersionUID = 7319393438459038911L;
  
  /**
   * Used by the delivery bean as the key for the database row and for the tmsout/<id>.docx file
   * name.
   */
  int messageID;
  int deal;
  int ticketId;
  String domain;
  String msgBody;
  byte[] templateTransformedDoc;
  
  public int getDeal()
  {
    return deal;
  }
  
  public void setDeal(int deal)
  {
    this.deal = deal;
  }
  
  public int getTicketId()
  {
    return ticketId;
  }
  
  public void setTicketId(int ticketId)
  {
    this.ticketId = ticketId;
  }
  
  public byte[] getTemplateTransformedDoc()
  {
    return templateTransformedDoc;
  }
  
  public void setTemplateTransformedDoc(byte[] templateTransformedDoc)
  {
    this.templateTransformedDoc = templateTransformedDoc;
  }
  
  public int getMessageID()
  {
    return messageID;
  }
  
  public void setMessageID(int messageID)
  {
    this.messageID = messageID;
  }
  
  public String getDomain()
  {
    return domain;
  }
  
  public void setDomain(String domain)
  {
    this.domain = domain;
  }
  
  public String getMsgBody()
  {
    return msgBody;
  }
  
  public void setMsgBody(String msgBody)
  {
    this.msgBody = msgBody;
  }
  
}
