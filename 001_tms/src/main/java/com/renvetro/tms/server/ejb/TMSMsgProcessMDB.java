/*
 * Message-driven bean that turns an incoming message body into a Word document and forwards it for
 * delivery. Text messages supply only the body, while object messages supply the body and domain
 * and also receive the generated bytes. The document always goes to the delivery queue as raw
 * bytes under a fixed name. For object messages it is sent a second time inside the message
 * object. Any exception or error leaves onMessage as a RuntimeException.
 */
package com.renvetro.tms.server.ejb;

import com.renvetro.tms.document.docx.WordFileFormatEnum;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.server.commons.TemplatesWordProcessor;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.util.Date;

import javax.ejb.CreateException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

/**
 * Message-Driven Bean implementation class for: TMSMsgProcessMDB
 */

public class TMSMsgProcessMDB implements MessageDrivenBean, MessageListener
{

  private static final long serialVersionUID = -6670396134655026421L;
  private static ICustomLogger LOGGER = OTCLogManager.registerClass(TMSMsgProcessMDB.class);

  /**
   * Default constructor.
   */
  public TMSMsgProcessMDB()
  {
  }

  /*
   * (non-Javadoc)
   * @see
   * javax.ejb.MessageDrivenBean#setMessageDrivenContext(javax.ejb.MessageDrivenContext
   * )
   */
  @Override
  public void setMessageDrivenContext(
      MessageDrivenContext messageDrivenContext)
  {
  }

  /*
   * (non-Javadoc)
   * @see javax.ejb.MessageDrivenBean#ejbCreate()
   */
  public void ejbCreate() throws CreateException
  {
    LOGGER.debug("TMSMsgProcessMDB is starting");

  }

  /*
   * (non-Javadoc)
   * @see javax.ejb.MessageDrivenBean#ejbRemove()
   */
  @Override
  public void ejbRemove()
  {

  }

  /*
   * (non-Javadoc)
   * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
   */
  @Override
  public void onMessage(Message message)
  {
    // For text messages the domain stays null and is handed to the processor as null.
    String msgBody = null;
    String domain = null;
    
    TMSJMSMsgObject msg = null;
    
    try
    {
      if (message instanceof TextMessage)
      {
        TextMessage xmlMessage = (TextMessage) message;
        msgBody = xmlMessage.getText();
      }
      else
      {
        // Anything that is not a TextMessage is cast to ObjectMessage holding a TMSJMSMsgObject; a
        // mismatch throws ClassCastException and ends as "Rejected xml!".
        ObjectMessage objMsg = (ObjectMessage) message;
        msg = (TMSJMSMsgObject) objMsg.getObject();
        domain = msg.getDomain();
        msgBody = msg.getMsgBody();
      }

      LOGGER.debug("Time:" + new Date() + "Thread-[" + Thread.currentThread().getName()
          + "],TMSMsgProcessMDB,Msg:" + msgBody);

      StringBuilder sbEnriched = new StringBuilder();

      // A new processor is built for each message, and the domain is passed both to its
      // constructor and to process.
      Template document = new TemplatesWordProcessor(domain).process(msgBody, domain, sbEnriched);

      byte[] data = null;

      // Every byte delivery uses this fixed name, so the delivery bean always targets
      // tmsout/SystemGeneratedName.docx.
      String msgName = "SystemGeneratedName";

      LOGGER.debug("Sending out generated data: " + msgName);
      
      System.out.println("TMS Process msg :" + msgBody);
      // sending to output queue
        data = document.getByteArray(WordFileFormatEnum.DOCX);
        // text messages carry no message object to attach the document to
        if (msg != null)
        {
          msg.setTemplateTransformedDoc(data);
        }

      // Sent for both message kinds, and the delivery bean saves it to a file named from the type
      // and name properties.
      TMSJMSClient.sendDeliveryData(data, WordFileFormatEnum.DOCX, msgName);
      
      if (msg != null)
      {
        // The delivery bean handles this object message by updating the database row for the
        // message id and then writing tmsout/<id>.docx.
        TMSJMSClient.sendDeliveryData(msg, WordFileFormatEnum.DOCX, msgName);
      }
    } 
    catch (Exception e)
    {
      LOGGER.error("Failed to process msg.", e);
      // The RuntimeException carries no cause, so the log line above is the only record of the
      // original exception.
      throw new RuntimeException("Rejected xml!");
    } 
    catch (Error e)
    {
      // Errors are caught as well and converted the same way, with a different message.
      LOGGER.error("Failed to process msg.", e);
      throw new RuntimeException("Failed to process msg.");
    } 
  }
}
