/*
 * Sends generated documents to the delivery queue through JMS resources looked up by JNDI name. A
 * document goes either as raw bytes with type and name properties, or as a serialized message
 * object. Each send opens its own naming context, connection, session and sender, then closes the
 * connection and context before returning. The only shared state is the two property-name
 * constants, which the delivery bean reads back to build the output file name.
 */
package com.renvetro.tms.server.ejb;

import com.renvetro.tms.document.docx.WordFileFormatEnum;

import java.io.IOException;
import java.io.Serializable;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class TMSJMSClient {

  /**
   * Property keys shared with the delivery bean, which reads them from byte messages to name the
   * output file.
   */
  public static String MSG_TYPE = "MSG_TYPE";
  public static String MSG_NAME = "MSG_NAME";
	/**
	 * @param deliveryData
	 * @throws NamingException  
	 * @throws IOException 
	 * @throws JMSException 
	 */
	public static void sendDeliveryData(byte[] deliveryData, WordFileFormatEnum type, String msgName) throws NamingException, JMSException, IOException {
	  sendQueueMessage("jms/tms/TMSDeliveryQueue", deliveryData, type, msgName);
	}
	
  /**
   * @param tmsObj
   * @throws IOException 
   * @throws JMSException 
   */
  public static void sendDeliveryData(TMSJMSMsgObject tmsObj, WordFileFormatEnum type, String msgName) throws NamingException, JMSException, IOException
  {
    // This overload passes type and msgName along, but the object-message path never attaches them
    // to the message.
    sendQueueMessage("jms/tms/TMSDeliveryQueue", tmsObj, type, msgName);
  }
	
	/**
	 * Uses a non-transacted, auto-acknowledge session, so the message is handed to the provider at
	 * send time with no commit step.
	 */
	private static void sendQueueMessage(String queueName, Serializable tmsObj, WordFileFormatEnum type, String msgName) throws NamingException, JMSException, IOException {
		Context ctx = new InitialContext();
    // The connection factory is looked up again on every call, and nothing is cached between
    // sends.
    QueueConnectionFactory qconFactory = (QueueConnectionFactory) ctx.lookup("jms/CPLJMSConnectionFactory");
		QueueConnection qcon = qconFactory.createQueueConnection();
		try {
		QueueSession qsession = qcon.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
		
    // send message to the queue
    Queue queue = (Queue) ctx.lookup(queueName);
    QueueSender qsender = qsession.createSender(queue);
    ObjectMessage msg = qsession.createObjectMessage(tmsObj);
    
    // start connection
    qcon.start();
    
    // The connection is started just before the send, after the session, sender and message
    // already exist.
    qsender.send(msg);
    
    qsender.close();
    qsession.close();
		} finally {
    // closing the connection also closes its session and sender
    qcon.close();      
    // The naming context is closed after the connection, in the same finally block.
    ctx.close();
		}

	}
	
  /**
   * Same connection lifecycle as the object overload, but the body is a BytesMessage and type and
   * name travel as string properties.
   */
  private static void sendQueueMessage(String queueName, byte[] deliveryData, WordFileFormatEnum type, String msgName) throws NamingException, JMSException, IOException{

    Context ctx = new InitialContext();
    QueueConnectionFactory qconFactory = (QueueConnectionFactory) ctx.lookup("jms/CPLJMSConnectionFactory");
    QueueConnection qcon = qconFactory.createQueueConnection();
    try {
    QueueSession qsession = qcon.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
    
    // send message to the queue
    Queue queue = (Queue) ctx.lookup(queueName);
    QueueSender qsender = qsession.createSender(queue);
    BytesMessage msg = qsession.createBytesMessage();
    
    // The enum's string form, for example DOCX, becomes the file extension after the delivery bean
    // lowercases it.
    msg.setStringProperty(MSG_TYPE, type.toString());
    msg.setStringProperty(MSG_NAME, msgName);
    
    // The whole array is written into the body in one call, and the receiver reads back exactly
    // the body length.
    msg.writeBytes(deliveryData);
    // start connection
    qcon.start();
    
    qsender.send(msg);
    
    qsender.close();
    qsession.close();
    } finally {
    // closing the connection also closes its session and sender
    qcon.close();      
    ctx.close();
    }
  }

}
