/*
 * Integration tests for the chat screens under Robolectric, backed by a StubServer for the app's
 * own requests and a live XMPP server at supers.host. Before each test two fresh accounts are
 * registered through the app's client. The own account is stored in PreferenceStore and logged in
 * through ConnectionHolder, while a separate bare XMPPConnection plays the friend and sends or
 * captures packets. Tests drive EimTotalActivity, EimChatActivity, AddWayActivity and
 * MyContactActivity through views and shadows. They poll with await, because replies arrive on the
 * connections' threads. Phone book rows come from the PhoneBook provider, filled through the
 * static phoneBook array.
 */
package cn.quarivex.supers.eim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.daltevex.lib.widgets.CommonTopbar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.Wait;
import cn.quarivex.supers.eim.bean.IMMessage;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.data.ChatDao;
import cn.quarivex.supers.eim.data.ConnectionHolder;
import cn.quarivex.supers.eim.service.IMChatService;
import cn.quarivex.supers.eim.service.IMContactService;
import cn.quarivex.supers.yqtree.base.AppContext;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.widgets.InputDialog;
import cn.quarivex.supers.yqtree.widgets.TipsDialog;

import com.a.a.a.b.model.EditableRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/** The chat screens, logged in on prosody, with a second XMPP client as the friend. */
@RunWith(RobolectricTestRunner.class)
public class EimScreensTest {

	/**
	 * Host for both StubServer and the XMPP server on port 5222. It comes from the supers.host
	 * system property, with loopback as the default.
	 */
	static final String HOST = System.getProperty("supers.host", "127.0.0.1");

	/**
	 * Shared by every test in the class: started once before them and stopped once after.
	 */
	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(HOST).start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/** Prosody's round trips get the longer wait. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Waits up to 15 s, compared with Wait.until's default of 10 s.
		Wait.until(15000, done);
	}

	AppContext app;
	XMPPConnection own;
	XMPPConnection friend;
	String ownPhone;
	String friendPhone;
	String friendJid;

	/** Registers the phone (and nickname) on the app's server, which makes its XMPP account. */
	long register(String phone, String nick) throws InterruptedException {
		// One-element arrays let the anonymous handler hand results back to this method. -9 and -1
		// remain until a reply arrives.
		final int[] state = { -9 };
		final long[] uid = { -1 };
		app.getImClient().send(RequestFactory.buildAccountCreateRequest("0", phone, "secret", phone, nick), new NetworkResultHandler() {
			@Override
			protected void onDataset(EditableRecord d, int s, int f) {
				uid[0] = d.getLong("uid");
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
		// Only state 2 ends the wait. A reply with any other state leaves await to time out and
		// fail the assert.
		await(() -> state[0] == 2);
		return uid[0];
	}

	/** Two new accounts (prosody keeps its accounts between runs); the own one logged in as the app does. */
	@Before
	public void setUp() throws Exception {
		app = (AppContext) RuntimeEnvironment.getApplication();
		// Takes the last eight digits of the current millis, keeping leading zeros. For example,
		// 1234 becomes 100001234 and then 00001234. The same suffix gives the own (135…) and
		// friend (136…) eleven-digit phones their own numbers each run.
		String n = String.valueOf(System.currentTimeMillis() % 100000000L + 100000000L).substring(1);
		ownPhone = "135" + n;
		friendPhone = "136" + n;
		friendJid = friendPhone + "@" + HOST;
		// The own uid goes into the app's UserAccount. The friend's uid is not kept.
		app.getUserAccount().setUid(register(ownPhone, "Ann"));
		register(friendPhone, "Bo");
		// user.phone selects the per-user data, as ChatDaoTest relies on, so the screens read and
		// write the own account's store.
		PreferenceStore.getInstance(app).putString("user.phone", ownPhone);
		PreferenceStore.getInstance(app).putString("nick_name", "Ann");
		own = ConnectionHolder.getInstance().createConnection();
		own.connect();
		// The XMPP password is the phone without its first five digits. For example, 13512345678
		// logs in with 345678.
		own.login(ownPhone, ownPhone.substring(5));
		// The friend uses a plain XMPPConnection outside ConnectionHolder, so it stays separate
		// from the app's connection and is closed on its own in tearDown.
		friend = new XMPPConnection(new ConnectionConfiguration(HOST, 5222));
		friend.connect();
		friend.login(friendPhone, friendPhone.substring(5));
	}

	@After
	public void tearDown() {
		friend.disconnect();
		ConnectionHolder.getInstance().disconnect();
		// Both XMPP links and the app's client are closed, so that the next test's setUp connects
		// and registers afresh.
		app.getImClient().close();
	}

	/** The own side adds the friend, as AddWay's button does, and the friend's client accepts. */
	void befriend() throws Exception {
		// Creating the roster entry sends a subscribe to the friend, which the friend's subscribed
		// presence then grants.
		own.getRoster().createEntry(friendJid, "Bo", null);
		Presence subscribed = new Presence(Presence.Type.subscribed);
		subscribed.setTo(ownPhone + "@" + HOST);
		friend.sendPacket(subscribed);
		// Done once the own roster holds the friend with subscription type to, meaning the own
		// side receives the friend's presence.
		await(() -> own.getRoster().getEntry(friendJid) != null && own.getRoster().getEntry(friendJid).getType().toString().equals("to"));
	}

	EimTotalActivity openTotal(int what) {
		// setup() takes the activity through creation to resume, so its fragments have views when
		// the test looks them up. The tests pair what 0 with the friends tab and 1 with the
		// messages tab.
		return Robolectric.buildActivity(EimTotalActivity.class, new Intent(app, EimTotalActivity.class).putExtra("what", what)).setup().get();
	}

	/** The friends tab's list once it shows the roster's friend: the local store's list, shown first, may be an earlier test's. */
	ListView friends(EimTotalActivity activity) throws InterruptedException {
		ListView list = (ListView) activity.friendFragment.getView().findViewById(R.id.country_lvcountry);
		// Count 2 is the friend plus one other row. In the tests below, position 0 opens AddWay
		// and position 1 is the friend.
		await(() -> list.getAdapter().getCount() == 2 && friendJid.equals(((User) list.getAdapter().getItem(0)).getJid()));
		return list;
	}

	@Test
	public void friendsTabListsRosterWithDirectoryNickAndOpensChatAndAddWay() throws Exception {
		befriend();
		EimTotalActivity activity = openTotal(0);
		ListView list = friends(activity);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Bo", ((TextView) row.findViewById(R.id.listcenter_TextV)).getText().toString());
		shadowOf(list).performItemClick(1);
		// getNextStartedActivity removes each started intent in turn, so the call after the second
		// click sees only the AddWay intent.
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(EimChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(friendJid, chat.getStringExtra("to"));
		shadowOf(list).performItemClick(0);
		assertEquals(AddWayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messagesTabShowsFriendRequestAndRejectSendsUnsubscribed() throws Exception {
		// The contact service runs before the friend asks, so the subscribe sent by the friend's
		// createEntry reaches the messages tab as a request.
		Robolectric.buildService(IMContactService.class).create().startCommand(0, 1);
		final Presence[] answer = { null };
		friend.addPacketListener(p -> answer[0] = (Presence) p, new PacketTypeFilter(Presence.class) {
			@Override
			public boolean accept(org.jivesoftware.smack.packet.Packet p) {
				// Matches both subscribed and unsubscribed by name suffix, so the assert can tell
				// which one came back.
				return super.accept(p) && ((Presence) p).getType().name().endsWith("subscribed");
			}
		});
		EimTotalActivity activity = openTotal(1);
		// own.getUser() is the full jid with resource. The friend subscribes to the bare part
		// before '/'.
		friend.getRoster().createEntry(own.getUser().split("/")[0], "Ann", null);
		ListView list = (ListView) activity.messageFragment.getView().findViewById(R.id.my_message);
		await(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		TipsDialog dialog = (TipsDialog) ShadowDialog.getLatestDialog();
		// The negative button of the request's TipsDialog is the reject. It must send unsubscribed
		// and then drop the row.
		dialog.findViewById(R.id.negativeButton).performClick();
		await(() -> answer[0] != null);
		assertEquals(Presence.Type.unsubscribed, answer[0].getType());
		await(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void chatPagesHistoryShowsIncomingLiveAndSendsTypedTextAsOwn() throws Exception {
		befriend();
		// Eleven stored messages, two per second since i / 2 advances every other one, so one
		// falls off the first page of ten.
		for (int i = 0; i < 11; i++) {
			IMMessage old = new IMMessage();
			old.setChatJid(friendJid);
			old.setContent("old" + i);
			old.setTime("2026-01-01 10:00:" + (10 + i / 2));
			ChatDao.getInstance(app).save(old);
		}
		// Only onCreate runs for IMChatService, and that is enough for the friend's message below
		// to reach the open chat.
		Robolectric.buildService(IMChatService.class).create();
		EimChatActivity activity = Robolectric.buildActivity(EimChatActivity.class, new Intent(app, EimChatActivity.class).putExtra("to", friendJid)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.chat_list);
		// The screen shows the ten newest, old1 to old10, oldest first, even though getMessages
		// returns newest first.
		assertEquals(10, list.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			assertEquals("old" + (i + 1), ((IMMessage) list.getAdapter().getItem(i)).getContent());
		}

		Message hello = new Message(ownPhone + "@" + HOST, Message.Type.chat);
		hello.setBody("你好");
		friend.sendPacket(hello);
		await(() -> list.getAdapter().getCount() == 11);
		assertEquals("你好", ((IMMessage) list.getAdapter().getItem(10)).getContent());
		// Incoming messages carry msgType 0, and the sent one below carries 1.
		assertEquals(0, ((IMMessage) list.getAdapter().getItem(10)).getMsgType());

		final Message[] got = { null };
		friend.addPacketListener(p -> got[0] = (Message) p, new PacketTypeFilter(Message.class));
		EditText content = (EditText) activity.findViewById(R.id.chat_content);
		content.setText("在吗");
		((ViewGroup) content.getParent()).getChildAt(2).performClick();
		await(() -> got[0] != null);
		assertEquals("在吗", got[0].getBody());
		IMMessage sent = (IMMessage) list.getAdapter().getItem(11);
		assertEquals("在吗", sent.getContent());
		assertEquals(1, sent.getMsgType());
		// Only the typed message has msgType 1 on the first page, so it was stored once as sent.
		assertEquals(1, ChatDao.getInstance(app).getMessages(friendJid, 1, 10).stream().filter(m -> m.getMsgType() == 1).count());
	}

	@Test
	public void addWayFindsByPhoneOrNickAndSubscribesOrInvitesUnknownPhone() throws Exception {
		final Presence[] request = { null };
		friend.addPacketListener(p -> request[0] = (Presence) p, new PacketTypeFilter(Presence.class) {
			@Override
			public boolean accept(org.jivesoftware.smack.packet.Packet p) {
				return super.accept(p) && ((Presence) p).getType() == Presence.Type.subscribe;
			}
		});
		AddWayActivity activity = Robolectric.buildActivity(AddWayActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.searchList);
		EditText input = (EditText) activity.findViewById(R.id.input_EditT);
		// An exact registered phone gives one result showing the directory nickname. Its action
		// button sends the subscribe that the friend's listener catches.
		input.setText(friendPhone);
		activity.findViewById(R.id.search_btn).performClick();
		await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("昵称：Bo", ((TextView) row.findViewById(R.id.nickName)).getText().toString());
		row.findViewById(R.id.action).performClick();
		await(() -> request[0] != null);
		assertEquals(ownPhone + "@" + HOST, request[0].getFrom().split("/")[0]);

		input.setText("13000000001");
		activity.findViewById(R.id.search_btn).performClick();
		// An unregistered phone raises an alert with this message. Its positive button starts an
		// SMS intent to that phone.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "该用户未注册摇钱树，是否邀请？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the click before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("smsto:13000000001", sms.getDataString());

		activity.findViewById(R.id.addbycontact).performClick();
		assertEquals(MyContactActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// A third account with a unique nickname. Its phone is 137 plus the own phone's last eight
		// digits, which matches cyJid.
		String nick = "Cy" + ownPhone, cyJid = "137" + ownPhone.substring(3) + "@" + HOST;
		register("137" + ownPhone.substring(3), nick);
		input.setText(nick);
		activity.findViewById(R.id.search_btn).performClick();
		// Waits for the nickname search to return Cy's jid, not the earlier single-row result for
		// the friend.
		await(() -> list.getAdapter().getCount() == 1 && cyJid.equals(((User) list.getAdapter().getItem(0)).getJid()));
		row = list.getAdapter().getView(0, null, list);
		assertEquals("昵称：" + nick, ((TextView) row.findViewById(R.id.nickName)).getText().toString());
		row.findViewById(R.id.action).performClick();
		await(() -> own.getRoster().getEntry(cyJid) != null);
		// Adding from a nickname search names the roster entry with that nickname.
		assertEquals(nick, own.getRoster().getEntry(cyJid).getName());
	}

	/**
	 * Set by each test before the provider is built. query reads it on every call, so it must be
	 * non-null by then.
	 */
	public static String[][] phoneBook;

	/** The phone book: one phone row a given {name, number}. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] entry : phoneBook) {
				// Each row has four values: the running count as id, name, number, and name again.
				// MatrixCursor needs one value per column, so the caller's projection must have
				// four columns.
				cursor.addRow(new Object[] { cursor.getCount(), entry[0], entry[1], entry[0] });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void myContactSplitsPhoneBookInGroupsAndAddsRegisteredByJid() throws Exception {
		// Bo has the friend's registered phone and Dan an unregistered one. The provider is
		// registered under the contacts authority, so the app's contact queries reach it.
		phoneBook = new String[][] { { "Bo", friendPhone }, { "Dan", "13000000002" } };
		Robolectric.buildContentProvider(PhoneBook.class).create("com.android.contacts");
		final Presence[] request = { null };
		friend.addPacketListener(p -> request[0] = (Presence) p, new PacketTypeFilter(Presence.class) {
			@Override
			public boolean accept(org.jivesoftware.smack.packet.Packet p) {
				return super.accept(p) && ((Presence) p).getType() == Presence.Type.subscribe;
			}
		});
		MyContactActivity activity = Robolectric.buildActivity(MyContactActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.contact_ListV);
		// The null check lets the wait begin before the screen has set an adapter.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View registered = list.getAdapter().getView(0, null, list);
		assertEquals(friendPhone, ((cn.quarivex.supers.eim.bean.Contact) list.getAdapter().getItem(0)).getPhone());
		// The registered friend comes first with status "0", and Dan follows with status "1" under
		// the D letter group.
		assertEquals("0", ((cn.quarivex.supers.eim.bean.Contact) list.getAdapter().getItem(0)).getStatus());
		assertEquals("1", ((cn.quarivex.supers.eim.bean.Contact) list.getAdapter().getItem(1)).getStatus());
		assertEquals("未添加", ((TextView) registered.findViewById(R.id.alpha_TextV)).getText().toString());
		assertEquals("D", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.alpha_TextV)).getText().toString());
		// The row's button sends the subscribe and changes its own label.
		registered.findViewById(R.id.givelotter).performClick();
		await(() -> request[0] != null);
		assertEquals(ownPhone + "@" + HOST, request[0].getFrom().split("/")[0]);
		assertEquals("已添加", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.givelotter)).getText().toString());
		activity.finish();
		// count reads 0 after the one registered contact was added here. -1 would mean the extra
		// is absent.
		assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("count", -1));
	}

	@Test
	public void totalCountsNewFriendsFromPhoneBookAndSavesPromptedNickname() throws Exception {
		phoneBook = new String[][] { { "Bo", friendPhone }, { "Dan", "13000000002" } };
		Robolectric.buildContentProvider(PhoneBook.class).create("com.android.contacts");
		// With nick_name equal to the phone's last six digits, opening the screen also brings up
		// the nickname InputDialog read below.
		PreferenceStore.getInstance(app).putString("nick_name", ownPhone.substring(5));
		EimTotalActivity activity = openTotal(0);
		TextView badge = (TextView) activity.friendFragment.getView().findViewById(R.id.paopao);
		await(() -> badge.getVisibility() == View.VISIBLE);
		// Of the two phone book entries, only the friend is registered and not yet added, so the
		// badge shows 1.
		assertEquals("1", badge.getText().toString());

		InputDialog prompt = (InputDialog) ShadowDialog.getLatestDialog();
		((EditText) prompt.findViewById(R.id.inputprice_EditT)).setText("Ann2");
		prompt.findViewById(R.id.positiveButton).performClick();
		// Awaited, because the save may finish after the click returns.
		await(() -> "Ann2".equals(PreferenceStore.getInstance(app).readString("nick_name")));
	}

	@Test
	public void totalShowsTabTitlesAndButtonsAndTopBarOpensPhoneBook() throws Exception {
		EimTotalActivity activity = openTotal(0);
		CommonTopbar topbar = (CommonTopbar) activity.findViewById(R.id.topbar);
		ArrayList<View> title = new ArrayList<View>();
		topbar.findViewsWithText(title, "我的摇友", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, title.size());
		// The messages tab is a group with an icon as child 0 and a title as child 1. Clicking it
		// changes the top bar title.
		ViewGroup messages = (ViewGroup) activity.findViewById(R.id.mesage);
		assertEquals("我的消息", ((TextView) messages.getChildAt(1)).getText().toString());
		assertTrue(((ImageView) messages.getChildAt(0)).getDrawable() != null);
		messages.performClick();
		title.clear();
		topbar.findViewsWithText(title, "我的消息", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, title.size());

		activity.findViewById(R.id.friend).performClick();
		((View) topbar.getRightImageView().getParent()).performClick();
		assertEquals(MyContactActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void chatSendsPictureByFileTransferToOnlineFriend() throws Exception {
		befriend();
		// The friend must appear online to the own side before the picture is sent.
		await(() -> own.getRoster().getPresence(friendJid).isAvailable());
		File picture = File.createTempFile("pic", ".jpg");
		// 20000 zero bytes. The transfer counts as done when the received file reaches exactly
		// that length.
		Files.write(picture.toPath(), new byte[20000]);
		File received = File.createTempFile("got", ".jpg");
		new FileTransferManager(friend).addFileTransferListener(request -> {
			// The friend accepts every incoming transfer into the temp file. Checked exceptions
			// are wrapped, since the listener cannot throw them.
			try {
				request.accept().recieveFile(received);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		EimChatActivity activity = Robolectric.buildActivity(EimChatActivity.class, new Intent(app, EimChatActivity.class).putExtra("to", friendJid)).setup().get();
		// sendImage is called directly. The list then shows the local path as content, with
		// contentType 1.
		activity.sendImage(picture.getPath());
		await(() -> received.length() == 20000);
		IMMessage shown = (IMMessage) ((ListView) activity.findViewById(R.id.chat_list)).getAdapter().getItem(0);
		assertEquals(picture.getPath(), shown.getContent());
		assertEquals(1, shown.getContentType());
	}

	@Test
	public void friendLongPressRemarksFilterFindsByRemarkAndDeleteRemovesRosterEntry() throws Exception {
		befriend();
		EimTotalActivity activity = openTotal(0);
		ListView list = friends(activity);
		// A long press on position 1, the friend, opens a menu. Item 0 leads to the remark dialog,
		// and item 1 to delete with a confirm dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		InputDialog remark = (InputDialog) ShadowDialog.getLatestDialog();
		((EditText) remark.findViewById(R.id.inputprice_EditT)).setText("Bobby");
		remark.findViewById(R.id.positiveButton).performClick();
		// startsWith allows for text that the row shows after the remark.
		await(() -> ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.listcenter_TextV)).getText().toString().startsWith("Bobby"));

		EditText filter = (EditText) activity.friendFragment.getView().findViewById(R.id.filter_edit);
		// Row 0 stays under any filter: "nobody" leaves just it, and "Bobby" adds the friend back
		// through the remark.
		filter.setText("nobody");
		assertEquals(1, list.getAdapter().getCount());
		filter.setText("Bobby");
		assertEquals(2, list.getAdapter().getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Delete must remove the roster entry and leave only the other row.
		await(() -> own.getRoster().getEntry(friendJid) == null && list.getAdapter().getCount() == 1);
	}
}
