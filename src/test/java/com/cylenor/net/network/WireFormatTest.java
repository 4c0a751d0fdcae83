/*
 * Checks that messages survive a real loopback socket in both wire formats. roundTrip connects a
 * client-side and a server-side BaseConnection, each with its own IO thread and message pump
 * feeding a Recorder queue. The client sends 60 sample messages whose text grows by one character
 * each; the server compares each with a freshly built sample and answers with the message's
 * length, and the client checks that the answers come back in order. Both connections are built
 * the same way and differ only in the role of their manager.
 */
package com.cylenor.net.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cylenor.net.messages.Message;
import com.cylenor.net.messages.MessageBody;
import com.cylenor.net.network.nio.IOThreadPool;
import com.cylenor.util.LoggerUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.slf4j.Logger;

/**
 * Messages cross a loopback socket between a client-side and a server-side BaseConnection.
 */
public class WireFormatTest {
	private final Logger logger = LoggerUtils.getLogger(WireFormatTest.class);

	/** Puts every message it gets in a queue. */
	static class Recorder extends MessageHandler {
		/**
		 * The pump thread adds to this queue while the test thread polls it.
		 */
		final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();

		Recorder(BaseConnectionManager manager) {
			super(manager);
		}

		@Override
		public boolean handleMessage(Message incoming) {
			received.add(incoming);
			return true;
		}
	}

	/**
	 * setFormat comes before startThreads, so the format is set before the connection's threads
	 * start.
	 */
	private BaseConnection connect(Socket socket, Recorder recorder, boolean xml) throws Exception {
		IOThreadPool pool = new IOThreadPool(1, logger);
		new PumpMessages(recorder.getBaseConnectionManager().getInbox(), recorder, "test", pool).start();
		BaseConnection c = new BaseConnectionFactory().createConnection(socket, recorder.getBaseConnectionManager(), pool.findEmptiestThread());
		c.setFormat(xml);
		recorder.getBaseConnectionManager().addConnection(c, true);
		c.startThreads();
		return c;
	}

	/**
	 * Covers each value kind plus a child body; the text length also goes in as the last byte, so
	 * each of the 60 samples differs.
	 */
	private static Message sample(int textLength) {
		Message m = Message.mk((short) 375);
		m.addInteger((short) 63, 42);
		m.addLong((short) 570, 5000000000L);
		m.addShort((short) 71, (short) -3);
		m.addBoolean((short) 79, true);
		m.addString((short) 21, "x".repeat(textLength));
		MessageBody child = m.createChild((short) 321);
		child.addInt((short) 311, 1001);
		child.addString((short) 319, "charms/1001");
		child.addByteArray((short) 320, new byte[] { 1, 2, (byte) textLength });
		return m;
	}

	private void roundTrip(boolean xml) throws Exception {
		// Port 0 takes a free port; the backlog of 1 holds the client's connect until accept runs.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Recorder server = new Recorder(new BaseConnectionManager(logger, 60000, new NetworkEnvironment(), Role.kServer));
			Recorder client = new Recorder(new BaseConnectionManager(logger));
			BaseConnection clientConnection = connect(new Socket(listener.getInetAddress(), listener.getLocalPort()), client, xml);
			// The client connects first; accept then takes the waiting socket from the backlog.
			connect(listener.accept(), server, xml);

			// 60 frame lengths in a row: one of them ends exactly on a Base64 line
			for (int length = 0; length < 60; length++) {
				clientConnection.sendMessage(sample(length));
			}
			for (int length = 0; length < 60; length++) {
				// Messages must arrive in the order sent; each waits at most five seconds, and
				// null means it never came.
				Message got = server.received.poll(5, TimeUnit.SECONDS);
				assertNotNull("message with text of " + length + " did not arrive", got);
				assertTrue(sample(length).getBody().equalsMessage(got.getBody()));

				// The reply carries the length, so the client's loop checks that replies also come
				// back in order.
				Message reply = Message.mk((short) 375);
				reply.addInteger((short) 118, length);
				got.getConnection().sendMessage(reply);
			}
			for (int length = 0; length < 60; length++) {
				Message back = client.received.poll(5, TimeUnit.SECONDS);
				assertNotNull("reply " + length + " did not come back", back);
				assertEquals(Integer.valueOf(length), back.getBody().getInteger((short) 118));
			}
			assertTrue(!clientConnection.isClosed());
		}
	}

	@Test
	public void messagesCrossInTheXmlFormatTheClientWrites() throws Exception {
		roundTrip(true);
	}

	@Test
	public void messagesCrossInBinary() throws Exception {
		roundTrip(false);
	}
}
