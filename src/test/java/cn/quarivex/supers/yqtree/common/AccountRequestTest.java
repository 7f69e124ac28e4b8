package cn.quarivex.supers.yqtree.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.quarivex.supers.eim.data.ConnectionHolder;

import com.a.a.a.b.model.EditableRecord;
import com.app.sdk.net.api.connection.AbstractConnection;
import com.app.sdk.net.client.connection.ConnectionFactory;
import com.welvatra.sdk.client.api.message.Message2;
import com.welvatra.sdk.client.impl.config.NetConfig;
import com.welvatra.sdk.client.impl.config.ServerAddress;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.StubServer;

/** Account requests from RequestFactory through NetworkService to the stand-in server (stubs/server), and the XMPP account that registering makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRequestTest {
	static final String HOST = System.getProperty("supers.host", "127.0.0.1");

	StubServer server;
	AbstractConnection connection;

	static class Reply extends NetworkResultHandler {
		EditableRecord dataset;
		String failure;

		@Override
		protected void onDataset(EditableRecord d, int s, int f) {
			dataset = d;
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

	@Before
	public void setUp() throws Exception {
		NetConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
		server = new StubServer(HOST).start();
		connection = ConnectionFactory.create();
		connection.setServerAddress(new ServerAddress(HOST + ":7001:7002:7003:7004"));
		connection.setConnectionType(1);
		connection.connect();
	}

	@After
	public void tearDown() throws Exception {
		connection.close();
		server.stop();
	}

	EditableRecord send(Message2 request) throws InterruptedException {
		Reply r = new Reply();
		connection.send(request, r);
		for (long end = System.currentTimeMillis() + 10000; r.dataset == null && r.failure == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(null, r.failure);
		return r.dataset;
	}

	@Test
	public void registeredPhoneLogsInAndWrongPasswordIsRefused() throws Exception {
		EditableRecord created = send(RequestFactory.buildAccountCreateRequest("0", "13800001234", "secret", "m1cf", "Ann"));
		assertEquals(2, created.getInt("state"));
		assertTrue(created.getLong("uid") > 0);
		assertFalse(created.getString("signature").isEmpty());
		assertEquals(0, send(RequestFactory.buildAccountCreateRequest("0", "13800001234", "x", "m1cf", "Bo")).getInt("state"));

		EditableRecord login = send(RequestFactory.buildRegisterRequest("13800001234", "secret", "m1", "0"));
		assertEquals(1, login.getInt("state"));
		assertEquals(created.getLong("uid"), login.getLong("uid"));
		assertEquals("Ann", login.getString("uname"));
		assertEquals(0, send(RequestFactory.buildRegisterRequest("13800001234", "wrong", "m1", "0")).getInt("state"));

		XMPPConnection xmpp = ConnectionHolder.getInstance().createConnection();
		try {
			xmpp.connect();
			xmpp.login("13800001234", "001234");
			assertTrue(xmpp.isAuthenticated());
		} finally {
			xmpp.disconnect();
		}
	}
}
