/*
 * Checks the request path from RequestFactory through an AbstractConnection to a server and back
 * into a NetworkResultHandler. One test uses StubServer. The others bind peer and answer with
 * replies built by reply and framed by frame, while serve records each request body in requests.
 * The cases are a successful record, an error code turned into onFailure, a dropped link that
 * fails pending and later requests until connect runs again, failover to a second endpoint, and
 * connection type 2 over HTTP.
 */
package cn.quarivex.supers.yqtree.common;

import static cn.quarivex.supers.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.a.a.a.b.model.EditableRecord;
import com.sun.net.httpserver.HttpServer;
import com.app.sdk.net.api.connection.AbstractConnection;
import com.app.sdk.net.api.connection.ConnectionCallback;
import com.app.sdk.net.api.error.ErrorMessages;
import com.app.sdk.net.client.connection.ConnectionFactory;
import com.welvatra.sdk.client.impl.config.NetConfig;
import com.welvatra.sdk.client.impl.config.ServerAddress;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.StubServer;

/**
 * Requests from RequestFactory go out through NetworkService over a socket on supers.host:7002 to the
 * stand-in server; for the error paths a bare loopback peer answers with frames written out by hand
 * (4-byte header, key=value body, dataset in key 8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestRoundTripTest {
	static final String HOST = System.getProperty("supers.host", "127.0.0.1");

	/**
	 * Bound on port 7002 of HOST in setUp. Reuse address lets each test rebind the port right
	 * after the previous test closed it.
	 */
	ServerSocket peer;
	AbstractConnection connection;
	/**
	 * Written by the serve thread under its own lock, and read by the test after the handler has
	 * been called.
	 */
	final List<String> requests = new ArrayList<String>();

	/**
	 * Keeps whichever callback arrives. service and function are set only on success.
	 */
	static class Capture extends NetworkResultHandler {
		EditableRecord dataset;
		String failure;
		int service, function;

		@Override
		protected void onDataset(EditableRecord d, int s, int f) {
			dataset = d;
			service = s;
			function = f;
		}

		@Override
		protected void onFailure(String msg, int s, int f) {
			failure = msg;
		}

		@Override
		protected boolean isActive() {
			return true;
		}
	}

	/**
	 * index counts the requests read on the current link, from 0.
	 */
	interface Answer {
		/** Returns the reply body to the request body, or null to close the link. */
		byte[] to(byte[] request, int index) throws IOException;
	}

	@Before
	public void setUp() throws IOException {
		NetConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
		peer = new ServerSocket();
		// Must be set before bind to take effect.
		peer.setReuseAddress(true);
		peer.bind(new InetSocketAddress(HOST, 7002));
	}

	@After
	public void tearDown() throws IOException {
		// Stays null in tests that fail before connecting.
		if (connection != null) {
			connection.close();
		}
		peer.close();
	}

	void serve(final int count, final Answer answer) {
		// Accepts one link and reads count requests on it in order. The socket closes only after
		// count requests have been read or a read fails, so a null reply just leaves that request
		// unanswered until then.
		new Thread() {
			public void run() {
				try (Socket s = peer.accept()) {
					DataInputStream in = new DataInputStream(s.getInputStream());
					for (int i = 0; i < count; i++) {
						byte[] head = new byte[4];
						in.readFully(head);
						// The body length is the 24-bit big-endian value in header bytes 1 to 3.
						// For example, 00 01 2C gives 300. Byte 0 is not checked.
						byte[] body = new byte[(head[1] & 255) << 16 | (head[2] & 255) << 8 | head[3] & 255];
						in.readFully(body);
						synchronized (requests) {
							requests.add(new String(body, StandardCharsets.UTF_8));
						}
						byte[] reply = answer.to(body, i);
						if (reply != null) {
							s.getOutputStream().write(frame(reply));
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * A new latch on each connect call, so a reconnect waits for its own onConnect.
	 */
	CountDownLatch up;

	void connect() throws Exception {
		// The connection and its callback are made once. Later calls reconnect the same object,
		// which the broken-link test relies on.
		if (connection == null) {
			connection = ConnectionFactory.create();
			// Type 1 connects to the second port, as the failover test shows by changing only that
			// one.
			connection.setServerAddress(new ServerAddress(HOST + ":7001:7002:7003:7004"));
			connection.setConnectionType(1);
			connection.setConnectionCallback(new ConnectionCallback() {
				public void onConnect(AbstractConnection c, boolean connected) {
					if (connected) {
						up.countDown();
					}
				}

				public void onClose(AbstractConnection c) {
				}
			});
		}
		up = new CountDownLatch(1);
		connection.connect();
		// Fails unless onConnect reports success within 10 seconds.
		assertTrue(up.await(10, TimeUnit.SECONDS));
	}

	static byte[] frame(byte[] body) {
		byte[] f = new byte[body.length + 4];
		f[1] = (byte) (body.length >> 16);
		f[2] = (byte) (body.length >> 8);
		f[3] = (byte) body.length;
		// Byte 0 is the XOR of the three length bytes. For a 300-byte body, 00 ^ 01 ^ 2C gives 2D.
		// Bodies of 16 MB or more would lose their high length bits.
		f[0] = (byte) (f[1] ^ f[2] ^ f[3]);
		System.arraycopy(body, 0, f, 4, body.length);
		return f;
	}

	/** The id "11" comes first in every request body. */
	static String requestId(byte[] body) {
		String text = new String(body, StandardCharsets.UTF_8);
		// Takes the text between "11=" and the first NUL. For example, "11=42\0…" gives "42".
		return text.substring(3, text.indexOf('\0'));
	}

	/** A reply with one table of 'S' columns and one row. */
	static byte[] reply(String id, String head, String[] columns, String[] row) throws IOException {
		ByteArrayOutputStream set = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(set);
		d.write('!');
		d.write(0);
		d.writeInt(columns.length);
		d.writeInt(1);
		d.writeInt(0);
		d.writeInt(0);
		for (String c : columns) {
			d.write(c.getBytes(StandardCharsets.UTF_8));
			d.write(0);
			d.write('S');
			d.writeInt(Integer.MAX_VALUE);
			d.write(100);
		}
		for (String v : row) {
			d.write(v.getBytes(StandardCharsets.UTF_8));
			d.write(0);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Key 1 carries the byte length of the binary value written after "8=". head must end in
		// NUL so that key 1 starts a new field.
		out.write(("11=" + id + "\0" + head + "1=" + set.size() + "\0" + "8=").getBytes(StandardCharsets.UTF_8));
		set.writeTo(out);
		out.write(0);
		return out.toByteArray();
	}

	@Test
	public void replyReachesHandlerAsRecord() throws Exception {
		// Frees port 7002 for StubServer. tearDown closes peer again, which is harmless.
		peer.close();
		StubServer server = new StubServer(HOST).start();
		try {
			connect();
			final Capture types = new Capture();
			connection.send(RequestFactory.buildAiidRequest("3"), types);
			until(() -> types.dataset != null || types.failure != null);
			assertNull(types.failure);
			assertEquals(204, types.service);
			assertEquals(411, types.function);
			assertEquals(4, types.dataset.size());
			assertEquals(1, types.dataset.getInt("state"));
			types.dataset.selectRow(2);
			assertEquals(2, types.dataset.getInt("stid"));
			assertEquals("娱乐", types.dataset.getString("stname"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void errorCodeReachesHandlerAsFailure() throws Exception {
		serve(1, new Answer() {
			public byte[] to(byte[] request, int index) throws IOException {
				// This reply differs from the success replies in 7=1 and keys 19 and 20. The
				// handler reports key 20's text as the failure and gets no dataset.
				return reply(requestId(request), "3=1\0" + "4=203\0" + "5=213\0" + "7=1\0" + "19=8\0" + "20=密码错误\0",
						new String[] { "state" }, new String[] { "0" });
			}
		});
		connect();
		final Capture login = new Capture();
		connection.send(RequestFactory.buildRegisterRequest("13800000000", "pw", "m1", "3"), login);
		until(() -> login.failure != null);
		// The recorded request carries service 203 in key 4 and a phoneNumber field.
		assertTrue(requests.get(0).contains("4=203\0"));
		assertTrue(requests.get(0).contains("phoneNumber"));
		assertEquals("密码错误", login.failure);
		assertNull(login.dataset);
	}

	@Test
	public void brokenLinkFailsEveryWaitingAndLaterRequestUntilConnectedAgain() throws Exception {
		// The peer reads both requests, answers neither, and then closes the link. Each waiting
		// handler gets error -103.
		serve(2, new Answer() {
			public byte[] to(byte[] request, int index) {
				return null;
			}
		});
		connect();
		final Capture first = new Capture();
		final Capture second = new Capture();
		connection.send(RequestFactory.buildAiidRequest("3"), first);
		connection.send(RequestFactory.buildBaseRequest(), second);
		until(() -> second.failure != null);
		assertEquals(ErrorMessages.getMessage(-103), first.failure);
		assertEquals(ErrorMessages.getMessage(-103), second.failure);

		final Capture later = new Capture();
		// With the link gone, a new send also fails with -103. The connection stays down until
		// connect is called again.
		connection.send(RequestFactory.buildBaseRequest(), later);
		until(() -> later.failure != null);
		assertEquals(ErrorMessages.getMessage(-103), later.failure);

		// A fresh serve thread accepts the reconnect of the same connection object.
		serve(1, (request, index) -> reply(requestId(request), "3=1\0" + "4=203\0" + "5=221\0" + "7=0\0",
				new String[] { "onlineNum" }, new String[] { "5" }));
		connect();
		final Capture again = new Capture();
		connection.send(RequestFactory.buildBaseRequest(), again);
		until(() -> again.dataset != null);
		assertEquals(5, again.dataset.getInt("onlineNum"));
	}

	@Test
	public void unreachableServerFailsOverToTheNextAddress() throws Exception {
		serve(1, (request, index) -> reply(requestId(request), "3=1\0" + "4=203\0" + "5=221\0" + "7=0\0",
				new String[] { "onlineNum" }, new String[] { "5" }));
		// Built by hand instead of through connect() so that two endpoints can be added in order.
		// The refused first one must lead on to the second.
		connection = ConnectionFactory.create();
		// nothing listens on 7009, so the first address is refused
		connection.addEndpoint(new ServerAddress(HOST + ":7001:7009:7003:7004"));
		connection.addEndpoint(new ServerAddress(HOST + ":7001:7002:7003:7004"));
		connection.setConnectionType(1);
		final CountDownLatch connected = new CountDownLatch(1);
		connection.setConnectionCallback(new ConnectionCallback() {
			public void onConnect(AbstractConnection c, boolean success) {
				if (success) {
					connected.countDown();
				}
			}

			public void onClose(AbstractConnection c) {
			}
		});
		connection.connect();
		assertTrue(connected.await(10, TimeUnit.SECONDS));
		final Capture online = new Capture();
		connection.send(RequestFactory.buildBaseRequest(), online);
		until(() -> online.dataset != null);
		assertEquals(5, online.dataset.getInt("onlineNum"));
	}

	@Test
	public void httpReplyKeepsItsRequestId() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress(HOST, 7001), 0);
		// Type 2 posts the framed request to /macs on the first port. The handler strips the
		// 4-byte header to read the id and answers with a framed reply.
		http.createContext("/macs", exchange -> {
			byte[] request = exchange.getRequestBody().readAllBytes();
			byte[] body = java.util.Arrays.copyOfRange(request, 4, request.length);
			byte[] out = frame(reply(requestId(body), "3=1\0" + "4=204\0" + "5=411\0" + "7=0\0",
					new String[] { "state" }, new String[] { "1" }));
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		http.start();
		try {
			connection = ConnectionFactory.create();
			connection.setServerAddress(new ServerAddress(HOST + ":7001:7002:7003:7004"));
			connection.setConnectionType(2);
			// No latch here: the send follows connect directly, and the wait covers the reply.
			connection.connect();
			final Capture types = new Capture();
			connection.send(RequestFactory.buildAiidRequest("3"), types);
			until(() -> types.dataset != null);
			assertNotNull(types.dataset);
			assertEquals(1, types.dataset.getInt("state"));
		} finally {
			http.stop(0);
		}
	}
}
