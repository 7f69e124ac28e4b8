/*
 * Checks the IM services against running servers at one host: a StubServer for the app's own
 * requests on ports 7001 to 7004, and an XMPP server on port 5222. setUp creates two fresh
 * accounts through the app's account-create request. It logs the own account in through
 * ConnectionHolder and the friend through a plain Smack connection. Tests start a service, have
 * the friend send a chat, a roster request or a file, and await the resulting database rows,
 * notification or broadcast. The reconnect test instead checks that a failed connect schedules its
 * retry at least 5 s later.
 */
package cn.quarivex.supers.eim.service;

import static cn.quarivex.supers.eim.ui.EimScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import cn.quarivex.supers.eim.bean.FriendRequest;
import cn.quarivex.supers.eim.bean.IMMessage;
import cn.quarivex.supers.eim.data.ChatDao;
import cn.quarivex.supers.eim.data.ConnectionHolder;
import cn.quarivex.supers.eim.data.MessageCounter;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;

import com.a.a.a.b.model.EditableRecord;
import com.app.sdk.net.api.connection.AbstractConnection;
import com.app.sdk.net.client.connection.ConnectionFactory;
import com.welvatra.sdk.client.impl.config.NetConfig;
import com.welvatra.sdk.client.impl.config.ServerAddress;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.StubServer;

/** What a second XMPP client sends reaches the IM services, their tables and the screens' broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImServicesTest {

	/**
	 * Used for both servers, taken from supers.host and defaulting to loopback.
	 */
	static final String HOST = System.getProperty("supers.host", "127.0.0.1");

	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(HOST).start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/** Registers the phone on the app's server, which makes its XMPP account. */
	void register(String phone) throws InterruptedException {
		// A one-element array so the anonymous handler can write the reply's state where the
		// awaiting lambda can read it.
		final int[] state = { -9 };
		tlv.send(RequestFactory.buildAccountCreateRequest("0", phone, "secret", phone, phone), new NetworkResultHandler() {
			@Override
			protected void onDataset(EditableRecord d, int s, int f) {
				state[0] = d.getInt("state");
			}

			@Override
			protected void onFailure(String msg, int s, int f) {
			}

			@Override
			protected boolean isActive() {
				return true;
			}
		});
		// Registration counts as done only when the reply's state is 2.
		await(() -> state[0] == 2);
	}

	Application app;
	AbstractConnection tlv;
	XMPPConnection own;
	XMPPConnection friend;
	String ownPhone;
	String friendPhone;

	/** Two new accounts (prosody keeps its accounts between runs); the own one logged in as the app does. */
	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Builds an 8-digit suffix keeping leading zeros: ms mod 100000000 plus 100000000 gives
		// nine digits, and the leading 1 is cut. For example 1234567 ms gives 101234567, then
		// "01234567", so the phones are 13701234567 and 13801234567.
		String n = String.valueOf(System.currentTimeMillis() % 100000000L + 100000000L).substring(1);
		ownPhone = "137" + n;
		friendPhone = "138" + n;
		NetConfig.getInstance().setContext(app);
		tlv = ConnectionFactory.create();
		// One address string carries the host and the four ports.
		tlv.setServerAddress(new ServerAddress(HOST + ":7001:7002:7003:7004"));
		tlv.setConnectionType(1);
		// The connection must be open before register() sends on it.
		tlv.connect();
		register(ownPhone);
		register(friendPhone);
		// The own phone is stored under user.phone before the app's connection is created and
		// logged in.
		PreferenceStore.getInstance(app).putString("user.phone", ownPhone);
		own = ConnectionHolder.getInstance().createConnection();
		own.connect();
		// The XMPP password is the phone minus its first five characters, e.g. 13701234567 logs in
		// with 234567.
		own.login(ownPhone, ownPhone.substring(5));
		friend = new XMPPConnection(new ConnectionConfiguration(HOST, 5222));
		friend.connect();
		friend.login(friendPhone, friendPhone.substring(5));
	}

	@After
	public void tearDown() {
		// All three connections are closed after each test, so the next setUp starts with new
		// ones.
		tlv.close();
		friend.disconnect();
		own.disconnect();
	}

	@Test
	public void incomingChatIsStoredBroadcastAndNotified() throws Exception {
		Robolectric.buildService(IMChatService.class).create();
		Message message = new Message(ownPhone + "@" + HOST, Message.Type.chat);
		message.setBody("你好");
		friend.sendPacket(message);

		String from = friendPhone + "@" + HOST;
		// Waits for exactly one notification, then checks the row stored under the friend's JID,
		// an unread count of 1, and that the first broadcast carries the message.
		await(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);
		List<IMMessage> stored = ChatDao.getInstance(app).getMessages(from, 1, 10);
		assertEquals(1, stored.size());
		assertEquals("你好", stored.get(0).getContent());
		assertEquals(1, MessageCounter.getInstance(app).getUnreadCount());
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.touchwaves.yqs.roster.newmessage", broadcast.getAction());
		assertEquals(from, ((IMMessage) broadcast.getParcelableExtra("immessage.key")).getFromSubJid());
	}

	@Test
	public void friendRequestIsStoredAndBroadcast() throws Exception {
		// The contact service is created and then started with flags 0 and start id 1.
		Robolectric.buildService(IMContactService.class).create().startCommand(0, 1);
		// Adding the own JID to the friend's roster sends the own account a subscription request.
		friend.getRoster().createEntry(ownPhone + "@" + HOST, "Bo", null);

		await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
		assertEquals("com.touchwaves.yqs.roster.subscribe", shadowOf(app).getBroadcastIntents().get(0).getAction());
		List<FriendRequest> requests = ChatDao.getInstance(app).loadRequests();
		assertEquals(1, requests.size());
		assertEquals(friendPhone + "@" + HOST, requests.get(0).getJid());
		assertEquals(Integer.valueOf(1), requests.get(0).getType());
	}

	@Test
	public void incomingFileIsSavedAsAnImageMessage() throws Exception {
		Robolectric.buildService(IMChatService.class).create();
		// The received picture is expected under DCIM/Camera on external storage with its sent
		// name, stored as content type 1 with the path as content.
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		File picture = File.createTempFile("pic", ".png");
		// 5000 zero bytes here and 3000 for the second file, so the sizes tell the two files
		// apart.
		Files.write(picture.toPath(), new byte[5000]);
		OutgoingFileTransfer transfer = new FileTransferManager(friend).createOutgoingFileTransfer(own.getUser());
		transfer.sendFile(picture, "图片");

		String from = friendPhone + "@" + HOST;
		await(() -> ChatDao.getInstance(app).getMessages(from, 1, 10).size() == 1);
		IMMessage stored = ChatDao.getInstance(app).getMessages(from, 1, 10).get(0);
		assertEquals(1, stored.getContentType());
		assertEquals(new File(camera, picture.getName()).getPath(), stored.getContent());
		assertEquals(5000, new File(stored.getContent()).length());

		// a second picture of the same name is saved beside the first, which stays as it was
		File other = new File(Files.createTempDirectory("pic").toFile(), picture.getName());
		// The second file has the same name from another directory. The first saved file must keep
		// its 5000 bytes and the two stored paths must total 8000, so the second was saved under a
		// different name.
		Files.write(other.toPath(), new byte[3000]);
		new FileTransferManager(friend).createOutgoingFileTransfer(own.getUser()).sendFile(other, "图片");
		await(() -> ChatDao.getInstance(app).getMessages(from, 1, 10).size() == 2);
		List<IMMessage> both = ChatDao.getInstance(app).getMessages(from, 1, 10);
		assertEquals(5000, new File(stored.getContent()).length());
		assertEquals(8000, new File(both.get(0).getContent()).length() + new File(both.get(1).getContent()).length());
	}

	@Test
	public void failedReconnectTriesAgainOnlyAfterAPause() throws Exception {
		ReConnectService service = Robolectric.buildService(ReConnectService.class).create().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Port 5299 is given so the connect fails; the service must then have message 0 waiting on
		// its reconnect handler, due at least 5000 ms after now.
		service.reconnect(new XMPPConnection(new ConnectionConfiguration(HOST, 5299)));
		assertTrue(service.reconnectHandler.hasMessages(0));
		assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + 5000);
	}
}
