/*
 * Message-driven bean that stores generated documents. A byte message is written under tmsout,
 * using a name built from its name and type properties. An object message first updates the
 * confirmation-document column for its message id, then writes its bytes to tmsout/<id>.docx. A
 * database failure becomes an EJBException that propagates out of onMessage; other exceptions are
 * logged and not rethrown. The data manager is created once in ejbCreate and used by every message
 * this instance handles.
 */
package com.renvetro.tms.server.ejb;

import com.renvetro.tms.bdl.server.ResourceManager;
import com.renvetro.tms.bdl.server.db.TLDataManager;
import com.citigroup.oasys.dbclient.DBTransaction;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * Message-Driven Bean implementation class for: TMSMsgDeliverMDB
 */

public class TMSMsgDeliverMDB implements MessageDrivenBean, MessageListener {

  private static final long serialVersionUID = -2928557069068499946L;
  private static ICustomLogger LOGGER = OTCLogManager.registerClass(TMSMsgDeliverMDB.class);
  
  /**
   * Set in ejbCreate and left null if that constructor throws. In that case every object message
   * ends on the EJBException path of updatePaperConfirmMessage.
   */
  private TLDataManager dataManager = null;
  /**
   * Parameters bind in order, document bytes first and message id second, matching the input array
   * built in updatePaperConfirmMessage.
   */
  private final String UPDATE_PAPERCONFIRM = "Update ECDB..PaperConfirmsMessage set ConfirmationDoc = ? where MessageID = ?";

  /**
   * Default constructor.
   */
  public TMSMsgDeliverMDB() {
  }

  /*
   * (non-Javadoc)
   * @see
   * javax.ejb.MessageDrivenBean#setMessageDrivenContext(javax.ejb.MessageDrivenContext
   * )
   */
  @Override
  public void setMessageDrivenContext(MessageDrivenContext messageDrivenContext) {
  }

  /*
   * (non-Javadoc)
   * @see javax.ejb.MessageDrivenBean#ejbCreate()
   */
  public void ejbCreate() throws CreateException {
    try {
      dataManager = new TLDataManager();
    } catch (Exception ex) {
      LOGGER.error("Failed to create TLDataManager", ex);
    }

  }

  /*
   * (non-Javadoc)
   * @see javax.ejb.MessageDrivenBean#ejbRemove()
   */
  @Override
  public void ejbRemove() {

  }

  /*
   * (non-Javadoc)
   * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
   */
  @Override
  public void onMessage(Message message) {
    try {

      if (message instanceof BytesMessage) {
        saveMessage((BytesMessage) message);
      } else if (message instanceof ObjectMessage)
      {
        ObjectMessage objMsg = (ObjectMessage) message;
        // The object payload must be a TMSJMSMsgObject; any other type throws ClassCastException,
        // which the generic handler only logs.
        TMSJMSMsgObject msg = (TMSJMSMsgObject) objMsg.getObject();
        
        int messageID = msg.getMessageID();
        int ticketId = msg.getTicketId();
        byte[] templateTransformedDoc = msg.getTemplateTransformedDoc();
        // The database update runs first, so if it throws, the file write and saveDocument are
        // skipped.
        updatePaperConfirmMessage(messageID, templateTransformedDoc);
        saveMessage(messageID, templateTransformedDoc);
        saveDocument(messageID, ticketId, templateTransformedDoc);
      } else {
        LOGGER.debug("Unknown JMS Message Type: " + message.getClass());
      }

      LOGGER.debug("Time:" + new Date() + "Thread-[" + Thread.currentThread().getName() + "],TMSMsgDeliverMDB");

    } catch (EJBException ex) {
      // the document was not stored: the message goes back to the queue for redelivery
      LOGGER.error("Failed to process message. ", ex);
      throw ex;
    } catch (Exception ex) {
      LOGGER.error("Failed to process message. ", ex);
    }
  }

  private void saveDocument(int msgId, int ticketId, byte[] templateTransformedDoc)
  {
  }
  
  /**
   * @param msg
   * @throws IOException 
   * @throws JMSException 
   */
  private void saveMessage(BytesMessage msg) throws JMSException, IOException {
    // Reads the properties that TMSJMSClient set on the byte message.
    String msgType = msg.getStringProperty(TMSJMSClient.MSG_TYPE);
    String msgName = msg.getStringProperty(TMSJMSClient.MSG_NAME);
    
    // For example, name SystemGeneratedName with type DOCX gives tmsout/SystemGeneratedName.docx.
    String outFile = "tmsout/" + msgName + "." + msgType.toLowerCase();
    // Path validation runs before any bytes are read or written.
    checkOutputPath(outFile);
    
    LOGGER.debug("Saving Message to File: " + outFile);
    try {
    	// The body length is a long, narrowed to int to size the buffer; readBytes then fills the
    	// buffer from the start of the body.
    	int msgLength = (int)msg.getBodyLength();
        byte[] data = new byte[msgLength];
		msg.readBytes(data);
        ResourceManager.getInstance().writeResourceAsBytes(data,outFile);
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Normalizes both paths and requires the target to lie strictly inside tmsout. For example,
   * tmsout/../x.docx normalizes to x.docx and is rejected.
   */
  private static void checkOutputPath(String outFile) throws IOException {
    Path base = Paths.get("tmsout").normalize();
    Path target = Paths.get(outFile).normalize();
    // The equals test also rejects a name that collapses to the directory itself, such as tmsout/.
    // becoming tmsout.
    if (!target.startsWith(base) || target.equals(base)) {
      throw new IOException("Output file is outside of tmsout: " + outFile);
    }
  }

  /**
   * @param msgID
   * @param msg
   * @throws IOException 
   * @throws JMSException 
   */
  private void saveMessage(int msgID, byte[] msg) throws JMSException, IOException {
    // An int id contains no path separators, so this name skips checkOutputPath; for example, id
    // 42 gives tmsout/42.docx.
    String outFile = "tmsout/" + msgID + ".docx";
    
    LOGGER.debug("Saving Message to File: " + outFile);
    System.out.println("TMS Delivery outfile :" + outFile);
    try {
        ResourceManager.getInstance().writeResourceAsBytes(msg,outFile);
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Runs the update in its own transaction: begin, execute, commit. Any failure triggers a
   * rollback and is rethrown as EJBException. The connection is released in the finally block in
   * every case.
   */
  private void updatePaperConfirmMessage(int msgID, byte[] confDoc)
  {
    LOGGER.debug("Update PaperConfirmMessage");
    Object[] input = new Object[2];
    input[0] = confDoc;
    input[1] = msgID;
    DBTransaction dbt = null;
    try
    {
      dbt = dataManager.beginTransaction();
      dataManager.execQuery(UPDATE_PAPERCONFIRM, input, dbt);
      dataManager.commit(dbt);
    }
    catch (Exception ex)
    {
      try
      {
        // dbt is still null if beginTransaction itself threw, and the resulting exception is
        // swallowed here like any other rollback error.
        dataManager.rollback(dbt);
      }
      catch (Exception e)
      {
        
      }
      throw new EJBException("Failed to store the document of message " + msgID, ex);
    }
    finally
    {
      try
      {
        // Errors from releasing the connection are ignored, so they never replace the exception
        // thrown above.
        dbt.releaseConnection();
      }
      catch (Exception ex)
      {

      }      
    }
  }
  
}
