/*
 * Message-driven bean that only prints each message to standard output, with the time and thread
 * name. Text messages print their text, and other messages print their toString form. It holds no
 * state and forwards nothing.
 */
package com.renvetro.tms.server.ejb;

import java.util.Date;

import javax.ejb.CreateException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 * Message-Driven Bean implementation class for: TMSMsgReceiveMDB
 */


public class TMSMsgReceiveMDB implements MessageDrivenBean, MessageListener {


	private static final long serialVersionUID = -4824684921636213794L;

	/**
	 * Default constructor.
	 */
	public TMSMsgReceiveMDB() {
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
	public void ejbCreate() throws CreateException
	{
	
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
		String sMsg = null;
		try {
			
			if (message instanceof TextMessage) {
				TextMessage xmlMessage=(TextMessage)message;
				sMsg = xmlMessage.getText();
			}else{
				// For a non-text message, what gets printed depends on the JMS provider's
				// toString.
				sMsg = message.toString();
			}
			
			System.out.println("Time:" + new Date() + "Thread-[" + Thread.currentThread().getName()+"],TMSMsgReceiveMDB,Msg:"+ sMsg );
		} catch (Exception ex) {
			// A failure while reading the text is printed here, then rethrown as a
			// RuntimeException with no cause.
			ex.printStackTrace();
			throw new RuntimeException("Rejected xml!");
		}
	}
}
