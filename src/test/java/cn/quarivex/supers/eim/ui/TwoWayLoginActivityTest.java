/*
 * Logs in through TwoWayLoginActivity's form against StubServer and the XMPP server. Each setUp
 * builds the activity as a login gate, creates the test account through the activity's own
 * sendRequest, and waits for state 2 or 0. The tests then type a phone and password and press the
 * login button. A correct password must finish the activity, leave ConnectionHolder's connection
 * authenticated for that phone, and start the contact, chat and reconnect services. A wrong one
 * must show the error toast and leave the connection unauthenticated.
 */
package cn.quarivex.supers.eim.ui;

import static cn.quarivex.supers.eim.ui.EimScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.data.ConnectionHolder;
import cn.quarivex.supers.eim.service.IMChatService;
import cn.quarivex.supers.eim.service.IMContactService;
import cn.quarivex.supers.eim.service.ReConnectService;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;

import com.a.a.a.b.model.EditableRecord;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Login from the login screen: the app's server (stand-in, 203/213), then XMPP on prosody. */
@RunWith(RobolectricTestRunner.class)
public class TwoWayLoginActivityTest {

	static final String HOST = System.getProperty("supers.host", "127.0.0.1");

	static StubServer server;
	ActivityController<TwoWayLoginActivity> controller;
	TwoWayLoginActivity activity;

	static class Created extends NetworkResultHandler {
		/**
		 * -9 means no reply yet. The wait in setUp ends only on 2 or 0.
		 */
		int state = -9;

		@Override
		protected void onDataset(EditableRecord d, int s, int f) {
			state = d.getInt("state");
		}

		@Override
		protected void onFailure(String msg, int s, int f) {
		}

		@Override
		protected boolean isActive() {
			return true;
		}
	}

	/** Before the application, whose TLV client connects when it starts. */
	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(HOST).start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		// beforeLogin 4: a "please log in" gate, which returns where it came from
		controller = Robolectric.buildActivity(TwoWayLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TwoWayLoginActivity.class).putExtra("beforeLogin", 4)).setup();
		activity = controller.get();
		Created created = new Created();
		activity.sendRequest(RequestFactory.buildAccountCreateRequest("0", "13912340014", "secret", "m14", "Ann"), created);
		// 2 created, 0 made by an earlier test
		await(() -> created.state == 2 || created.state == 0);
	}

	/** The app's TLV client is one per process: closed, the next test's application connects it again. */
	@After
	public void tearDown() throws Exception {
		ConnectionHolder.getInstance().disconnect();
		activity.appContext.getImClient().close();
	}

	void logIn(String phone, String password) {
		((EditText) activity.findViewById(R.id.inputphonenumber_EditT)).setText(phone);
		((EditText) activity.findViewById(R.id.inputpwd_EditT)).setText(password);
		activity.findViewById(R.id.loginBtn).performClick();
	}

	@Test
	public void loginReachesBothServersAndStartsTheImServices() throws Exception {
		logIn("13912340014", "secret");
		// Finishing is the sign that the whole login, on both servers, has completed.
		await(activity::isFinishing);
		assertTrue(ConnectionHolder.getInstance().getConnection().isAuthenticated());
		assertEquals("13912340014@" + HOST, ConnectionHolder.getInstance().getConnection().getUser().split("/")[0]);
		Set<String> started = new HashSet<String>();
		// Each call removes one started-service intent and returns null when none remain, so the
		// loop collects every service started so far.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			started.add(i.getComponent().getClassName());
		}
		assertTrue(started.contains(IMContactService.class.getName()));
		assertTrue(started.contains(IMChatService.class.getName()));
		assertTrue(started.contains(ReConnectService.class.getName()));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		logIn("13912340014", "wrong");
		await(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// A refused login leaves the gate open, and ConnectionHolder's connection is not
		// authenticated.
		assertFalse(ConnectionHolder.getInstance().getConnection().isAuthenticated());
	}
}
