package com.renvetro.tms.server.ejb;

import java.util.Collections;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;

import com.renvetro.tms.bdl.server.StaticRuleMapping;

/**
 * Does what the application server did for the message-driven beans: runs the message broker at
 * java.naming.provider.url (jndi.properties; a system property of that name overrides it), reads the
 * business static rules, creates the three beans and makes each the listener of its queue.
 */
public class TMSJMSServer {

  public static void main(String[] args) throws Exception {
    start().waitUntilStopped();
  }

  public static BrokerService start() throws Exception {
    StaticRuleMapping.getInstance();
    Context ctx = new InitialContext();
    BrokerService broker = new BrokerService();
    broker.setPersistent(false);
    broker.setUseJmx(false);
    broker.addConnector((String) ctx.getEnvironment().get(Context.PROVIDER_URL));
    broker.start();

    ActiveMQConnectionFactory qconFactory = (ActiveMQConnectionFactory) ctx.lookup("jms/CPLJMSConnectionFactory");
    // ObjectMessage bodies are deserialised from this package only
    qconFactory.setTrustedPackages(Collections.singletonList("com.renvetro.tms.server.ejb"));
    QueueConnection qcon = qconFactory.createQueueConnection();

    TMSMsgProcessMDB processMDB = new TMSMsgProcessMDB();
    processMDB.ejbCreate();
    listen(ctx, qcon, "jms/tms/TMSProcessQueue", processMDB);

    TMSMsgDeliverMDB deliverMDB = new TMSMsgDeliverMDB();
    deliverMDB.ejbCreate();
    listen(ctx, qcon, "jms/tms/TMSDeliveryQueue", deliverMDB);

    TMSMsgReceiveMDB receiveMDB = new TMSMsgReceiveMDB();
    receiveMDB.ejbCreate();
    listen(ctx, qcon, "jms/tms/TMSReceiveQueue", receiveMDB);

    qcon.start();
    ctx.close();
    return broker;
  }

  private static void listen(Context ctx, QueueConnection qcon, String queueName, MessageListener bean) throws NamingException, JMSException {
    QueueSession qsession = qcon.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
    qsession.createReceiver((Queue) ctx.lookup(queueName)).setMessageListener(bean);
  }
}
