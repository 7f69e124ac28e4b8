/*
 * Exercises ChatDao, MessageCounter and ChatStore against data picked by the phone stored under
 * user.phone in PreferenceStore. Each test logs in with its own phone first, so it does not see
 * rows written by other tests. receive writes a chat message and also a type-3 notice with status
 * 1, so each received message adds one to the unread total. The tests then check the per-peer
 * summary list, paging and read marking, and that contacts follow the logged-in account.
 */
package cn.quarivex.supers.eim.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import cn.quarivex.supers.eim.bean.FriendRequest;
import cn.quarivex.supers.eim.bean.IMMessage;
import cn.quarivex.supers.eim.bean.MessageBean;
import cn.quarivex.supers.yqtree.base.PreferenceStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatDaoTest {

	private Context context;

	/** 每个测试一个用户，也就是一个新的数据库 */
	private void loginAs(String phone) {
		context = RuntimeEnvironment.getApplication();
		PreferenceStore.getInstance(context).putString("user.phone", phone);
	}

	private void receive(String from, String body, String time) {
		IMMessage message = new IMMessage();
		message.setFrom(from);
		message.setContent(body);
		message.setTime(time);
		ChatDao.getInstance(context).saveMessage(message);
		MessageBean notice = new MessageBean();
		notice.setType(3);
		notice.setFrom(from);
		notice.setStatus(1);
		MessageCounter.getInstance(context).saveNotice(notice);
	}

	@Test
	public void requestsListHoldsLastMessagePerPeerWithUnreadCountAndPendingRequests() {
		loginAs("13800000001");
		receive("a@h", "one", "2026-01-01 10:00:00");
		receive("a@h", "two", "2026-01-01 10:01:00");
		receive("b@h", "three", "2026-01-01 10:02:00");
		MessageBean request = new MessageBean();
		request.setType(1);
		request.setFrom("c@h");
		request.setStatus(1);
		MessageCounter.getInstance(context).saveNotice(request);
		// Three type-3 notices plus the type-1 request, each with status 1, give 4.
		assertEquals(4, MessageCounter.getInstance(context).getUnreadCount());

		// Clearing a@h's count and removing c@h's request leaves only b@h's single notice, which
		// is why the total ends at 1.
		MessageCounter.getInstance(context).setCount("a@h", 0);
		MessageCounter.getInstance(context).removeRequest("c@h");
		// One row per peer that sent messages, a@h and b@h, not one per message. c@h's request,
		// removed above, adds no row.
		List<FriendRequest> rows = ChatDao.getInstance(context).loadRequests();
		assertEquals(2, rows.size());
		// The order of the rows is not asserted, so a and b are picked out by jid.
		FriendRequest a = "a@h".equals(rows.get(0).getJid()) ? rows.get(0) : rows.get(1);
		FriendRequest b = a == rows.get(0) ? rows.get(1) : rows.get(0);
		assertEquals("two", a.getContent());
		assertEquals(Integer.valueOf(0), a.getUnreadCount());
		assertEquals(Integer.valueOf(1), b.getUnreadCount());
		assertEquals(1, MessageCounter.getInstance(context).getUnreadCount());
	}

	@Test
	public void historyPagesNewestFirstAndMarksIncomingRead() {
		loginAs("13800000002");
		for (int i = 0; i < 12; i++) {
			receive("a@h", "m" + i, String.format("2026-01-01 10:%02d:00", i));
		}
		// Page 1 of size 10 starts at the newest message, m11. Page 2 starts ten further back at
		// m1, so it holds only m1 and m0.
		List<IMMessage> page = ChatDao.getInstance(context).getMessages("a@h", 1, 10);
		assertEquals(10, page.size());
		assertEquals("m11", page.get(0).getContent());
		assertEquals("m1", ChatDao.getInstance(context).getMessages("a@h", 2, 10).get(0).getContent());
		// The first markRead reports all 12 incoming messages. The second reports 0, because none
		// are left unread.
		assertEquals(12, ChatDao.getInstance(context).markRead("a@h"));
		assertEquals(0, ChatDao.getInstance(context).markRead("a@h"));
	}

	@Test
	public void contactsStayWithTheAccountThatSavedThem() {
		loginAs("13800000003");
		ChatStore.getInstance(context).addContact("a@h", "A", null);
		// Switching user.phone switches what ChatStore returns. The second account sees no
		// contacts, and switching back shows the one saved before.
		loginAs("13800000004");
		assertEquals(0, ChatStore.getInstance(context).getAllUsers().size());
		loginAs("13800000003");
		assertEquals(1, ChatStore.getInstance(context).getAllUsers().size());
	}
}
