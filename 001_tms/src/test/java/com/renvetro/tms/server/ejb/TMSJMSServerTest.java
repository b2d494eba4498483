package com.renvetro.tms.server.ejb;

import static com.renvetro.tms.TestTemplates.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renvetro.tms.TestDatabase;
import com.renvetro.tms.bdl.shared.DomainDefinition;
import com.renvetro.tms.bdl.shared.DomainElement;
import com.renvetro.tms.bdl.shared.FieldTypeEnumeration;
import com.renvetro.tms.document.docx.DocxUtils;
import com.renvetro.tms.document.docx.WordFileFormatEnum;
import com.renvetro.tms.document.template.Template;
import com.renvetro.tms.function.enrichment.EnrichmentFunctionFactory;
import com.renvetro.tms.function.shared.FunctionParameterDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.jms.BytesMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The real beans on the embedded broker (port 61641), fed by a client connection,
 * against MariaDB (domain I4Gen, id 410; message ids 4xx).
 */
class TMSJMSServerTest {

	static final Path OUT = Path.of("001_tms/conf/tmsout");
	static final String PROCESS = "jms/tms/TMSProcessQueue", DELIVERY = "jms/tms/TMSDeliveryQueue";
	static final String XML = "<deal><tradeDate>2024-03-15</tradeDate><counterparty>Acme</counterparty><currency>EUR</currency>"
			+ "<leg><amount>10</amount></leg><leg><amount>20</amount></leg></deal>";
	static BrokerService broker;
	static Context ctx;
	static QueueConnection client;
	static QueueSession session;

	@BeforeAll
	static void start() throws Exception {
		// a definition of five fields (leg repeated) and a released root template with a FIELD, an IF and a FORLOOP
		DomainDefinition dd = definition(410, "I4Gen", "deal");
		element(dd, "deal/tradeDate", FieldTypeEnumeration.DATE, "yyyy-MM-dd");
		DomainElement party = element(dd, "deal/counterparty", FieldTypeEnumeration.STRING, null);
		DomainElement currency = element(dd, "deal/currency", FieldTypeEnumeration.STRING, null);
		DomainElement leg = element(dd, "deal/leg", FieldTypeEnumeration.DOMAIN, null);
		leg.setRepetitive(true);
		DomainElement amount = element(dd, "deal/leg/amount", FieldTypeEnumeration.NUMBER, null);
		TestDatabase.resetDomain(410, "I4Gen");
		store(dd);
		Template root = add(template(410, 41001, "Main"), paragraph("Counterparty: ", field(party, null, null)),
				ifBlock(condition(currencyIs(currency, "EUR"), paragraph("Euro terms")), otherwise(paragraph("Other terms"))),
				forLoop(leg, amount));
		TestDatabase.update("INSERT INTO ECDB.DomainElementContent VALUES (410, 41001, 41011, ?)", root.getByteArray(WordFileFormatEnum.DOCM));
		TestDatabase.update("INSERT INTO ECDB.DomainRelease (DomainReleaseID, DomainID, Label) VALUES (41001, 410, 'I4R1'), (41000, 410, 'I4R0')");
		TestDatabase.update("INSERT INTO ECDB.DomainReleaseElement VALUES (410, 41001, 41001, 41011), (410, 41000, 41001, 41010)");
		// an earlier release of the root template, which is not the active one
		TestDatabase.update("INSERT INTO ECDB.DomainElementContent VALUES (410, 41001, 41010, ?)",
				add(template(410, 41001, "Main"), paragraph("Old release")).getByteArray(WordFileFormatEnum.DOCM));
		TestDatabase.update("UPDATE ECDB.Domain SET ActiveDomainReleaseID = 41001, RootTemplateID = 41001 WHERE DomainID = 410");
		TestDatabase.update("DELETE FROM CDB.DataMapConfig WHERE DataMapID LIKE 'I4\\_%'");
		TestDatabase.update("INSERT INTO CDB.DataMapConfig VALUES ('I4_CCY', 'Currencies'), ('I4_DESK', 'Desks')");

		System.setProperty(Context.PROVIDER_URL, "tcp://127.0.0.1:61641");
		broker = TMSJMSServer.start();
		ctx = new InitialContext();
		client = ((QueueConnectionFactory) ctx.lookup("jms/CPLJMSConnectionFactory")).createQueueConnection();
		session = client.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
		client.start();
	}

	@AfterAll
	static void stop() throws Exception {
		client.close();
		broker.stop();
		System.clearProperty(Context.PROVIDER_URL);
	}

	static void send(String queue, Message m) throws Exception {
		session.createSender((Queue) ctx.lookup(queue)).send(m);
	}

	static TMSJMSMsgObject msgObject(int id, String domain, String body, byte[] doc) {
		TMSJMSMsgObject o = new TMSJMSMsgObject();
		o.setMessageID(id);
		o.setDomain(domain);
		o.setMsgBody(body);
		o.setTemplateTransformedDoc(doc);
		return o;
	}

	/** The file once it is written whole (at most 30 s). */
	static byte[] await(Path file, int length) throws Exception {
		for (int i = 0; i < 300 && !(Files.exists(file) && Files.size(file) >= length && Files.size(file) > 0); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(200);
		return Files.readAllBytes(file);
	}

	/** The plain text of the filled document that the delivery bean wrote for the message id. */
	static String document(int messageId) throws Exception {
		Template doc = Template.valueOf(await(OUT.resolve(messageId + ".docx"), 1), WordFileFormatEnum.DOCX);
		return DocxUtils.getContentPlainText(doc.getBody(), false);
	}

	@Test
	void generatesDocumentFromMessage() throws Exception {
		Files.deleteIfExists(OUT.resolve("411.docx"));
		send(PROCESS, session.createObjectMessage(msgObject(411, "I4Gen", XML, null)));
		String text = document(411);
		assertTrue(text.contains("Counterparty: Acme") && !text.contains("Old release"), text);
		assertTrue(text.contains("Euro terms") && !text.contains("Other terms"), text);
		assertTrue(text.contains("amount\n10\n20"), text);
	}

	@Test
	void startHandsTheBusinessRulesToTheFunctions() {
		FunctionParameterDescriptor ruleName = EnrichmentFunctionFactory.getEnrichmentFunction("STR_BRM_GET_VALUE")
				.getDescriptor().getParameterDescriptorByName("Business Rule Name");
		assertTrue(ruleName.getFixedValues().containsAll(List.of("I4_CCY", "I4_DESK")), ruleName.getFixedValues().toString());
	}

	@Test
	void deliversBytesAndObjectMessages() throws Exception {
		TestDatabase.update("DELETE FROM ECDB.PaperConfirmsMessage WHERE MessageID IN (401, 402)");
		TestDatabase.update("INSERT INTO ECDB.PaperConfirmsMessage (MessageID) VALUES (401)");
		for (String f : new String[] { "I4Bytes.docx", "401.docx", "402.docx", "../I4Escape.docx" }) {
			Files.deleteIfExists(OUT.resolve(f));
		}
		for (String name : new String[] { "../I4Escape", "I4Bytes" }) {
			BytesMessage bm = session.createBytesMessage();
			bm.setStringProperty(TMSJMSClient.MSG_TYPE, "DOCX");
			bm.setStringProperty(TMSJMSClient.MSG_NAME, name);
			bm.writeBytes(new byte[] { 1, 2, 3 });
			send(DELIVERY, bm);
		}
		send(DELIVERY, session.createObjectMessage(msgObject(401, "I4Gen", null, new byte[] { 4, 5 })));
		send(DELIVERY, session.createObjectMessage(msgObject(402, "I4Gen", null, new byte[] { 6 })));

		assertArrayEquals(new byte[] { 1, 2, 3 }, await(OUT.resolve("I4Bytes.docx"), 3));
		assertArrayEquals(new byte[] { 4, 5 }, await(OUT.resolve("401.docx"), 2));
		assertArrayEquals(new byte[] { 6 }, await(OUT.resolve("402.docx"), 1));
		assertFalse(Files.exists(OUT.resolve("../I4Escape.docx")), "a name outside tmsout/ is not written");
		assertArrayEquals(new byte[] { 4, 5 }, (byte[]) TestDatabase.query(
				"SELECT ConfirmationDoc FROM ECDB.PaperConfirmsMessage WHERE MessageID = 401").get(0)[0]);
		assertTrue(TestDatabase.query("SELECT 1 FROM ECDB.PaperConfirmsMessage WHERE MessageID = 402").isEmpty());
	}

	@Test
	void deliveryRejectsMessageWhoseDocumentIsNotStored() throws Exception {
		TestDatabase.update("DELETE FROM ECDB.PaperConfirmsMessage WHERE MessageID = 403");
		TestDatabase.update("INSERT INTO ECDB.PaperConfirmsMessage (MessageID) VALUES (403)");
		// the database refuses to store the document of message 403
		TestDatabase.update("CREATE OR REPLACE TRIGGER ECDB.I4StoreFails BEFORE UPDATE ON ECDB.PaperConfirmsMessage FOR EACH ROW"
				+ " IF NEW.MessageID = 403 THEN SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'I4 store failure'; END IF");
		QueueReceiver dlq = session.createReceiver(session.createQueue("ActiveMQ.DLQ"), "I4 = 'store'");
		try {
			ObjectMessage m = session.createObjectMessage(msgObject(403, "I4Gen", null, new byte[] { 7 }));
			m.setStringProperty("I4", "store");
			send(DELIVERY, m);
			// the message is not taken as delivered: after the broker's redeliveries it is a dead letter
			Message dead = dlq.receive(30000);
			assertNotNull(dead, "the message of the unstored document is kept");
			assertTrue(dead.getStringProperty("dlqDeliveryFailureCause").contains("message 403"), dead.getStringProperty("dlqDeliveryFailureCause"));
		} finally {
			dlq.close();
			TestDatabase.update("DROP TRIGGER ECDB.I4StoreFails");
		}
	}

	@Test
	void receiveBeanLogsTextMessage() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			send("jms/tms/TMSReceiveQueue", session.createTextMessage("<I4Received/>"));
			for (int i = 0; i < 100 && !out.toString().contains("TMSMsgReceiveMDB,Msg:<I4Received/>"); i++) {
				Thread.sleep(100);
			}
		} finally {
			System.setOut(old);
		}
		assertTrue(out.toString().contains("TMSMsgReceiveMDB,Msg:<I4Received/>"), out.toString());
	}

	@Test
	void rejectsUnknownDomainAndTextWithoutDomain() throws Exception {
		Files.deleteIfExists(OUT.resolve("412.docx"));
		send(PROCESS, session.createObjectMessage(msgObject(470, "I4NoSuchDomain", XML, null)));
		send(PROCESS, session.createTextMessage(XML));
		send(PROCESS, session.createObjectMessage(msgObject(412, "I4Gen", XML, null)));

		// the bean rejects each one, and after the broker's redeliveries it is a dead letter
		QueueReceiver dlq = session.createReceiver(session.createQueue("ActiveMQ.DLQ"));
		for (Class<?> type : new Class<?>[] { ObjectMessage.class, TextMessage.class }) {
			Message m = dlq.receive(30000);
			assertInstanceOf(type, m);
			assertTrue(m.getStringProperty("dlqDeliveryFailureCause").endsWith("Rejected xml!"), m.getStringProperty("dlqDeliveryFailureCause"));
		}
		dlq.close();
		// and the server goes on with the next message
		assertTrue(document(412).contains("Counterparty: Acme"));
	}
}
