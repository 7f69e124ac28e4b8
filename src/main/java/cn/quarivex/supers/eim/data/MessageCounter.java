/*
 * Stores notices in im_notice and counts the unread ones, where status 1 means unread. Friend
 * requests are type 1 and conversation notices are type 3. The setters mark all matching notices
 * from one JID at once. Like ChatDao, it opens the current user's database on every call.
 */
package cn.quarivex.supers.eim.data;

import android.content.ContentValues;
import android.content.Context;

import cn.quarivex.supers.eim.bean.MessageBean;
import cn.quarivex.supers.eim.db.CursorRowMapper;
import cn.quarivex.supers.eim.db.DatabaseHelper;
import cn.quarivex.supers.eim.db.SqlDatabase;
import cn.quarivex.supers.yqtree.base.PreferenceStore;

/**
 * 通知（im_notice）与未读数，status 1 为未读
 */
public class MessageCounter {

	/**
	 * Reads the first column as an int. A count(*) query without group by always returns one row,
	 * so queryForObject never gives null here.
	 */
	private static final CursorRowMapper COUNT = (cursor, rowIndex) -> cursor.getInt(0);

	private final Context context;

	private MessageCounter(Context context) {
		this.context = context.getApplicationContext();
	}

	public static MessageCounter getInstance(Context context) {
		return new MessageCounter(context);
	}

	private SqlDatabase db() {
		String phone = PreferenceStore.getInstance(context).readString("user.phone");
		return SqlDatabase.getInstance(DatabaseHelper.getInstance(context, phone), false);
	}

	/**
	 * @return 行号，失败时为 -1
	 */
	public long saveNotice(MessageBean notice) {
		// The SQLite insert returns -1 on failure. ContactRosterListenerHolder relies on this to
		// decide whether to broadcast.
		ContentValues cv = new ContentValues();
		cv.put("type", notice.getType());
		cv.put("title", notice.getTitle());
		cv.put("content", notice.getContent());
		cv.put("notice_from", notice.getFrom());
		cv.put("notice_time", notice.getTime());
		cv.put("status", notice.getStatus());
		return db().insert("im_notice", cv);
	}

	/**
	 * 0 把该好友的会话通知标为已读
	 */
	public void setCount(String jid, Integer count) {
		ContentValues cv = new ContentValues();
		// Any positive count marks every type 3 notice from this JID unread, and zero or less
		// marks them read. For example, 5 gives status 1 and 0 gives status 0. A null count
		// throws.
		cv.put("status", count.intValue() > 0 ? 1 : 0);
		db().update("im_notice", cv, "notice_from=? and type=3", new String[] { jid });
	}

	public void clearCount(String jid) {
		db().update("im_notice", statusRead(), "notice_from=? and type=3", new String[] { jid });
	}

	private ContentValues statusRead() {
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		return cv;
	}

	public void removeRequest(String jid) {
		// Only type 1 rows are changed, so conversation notices from the same JID keep their
		// status.
		db().update("im_notice", statusRead(), "notice_from=? and type=1", new String[] { jid });
	}

	public int getUnreadCount() {
		// Counts unread notices of every type, both requests and conversations.
		return (Integer) db().queryForObject(COUNT, "select count(*) from im_notice where status=1", new String[0]);
	}

	/**
	 * Package-private and used by ChatDao.loadRequests. It counts only unread type 3 notices from
	 * this JID.
	 */
	int getUnreadCount(String jid) {
		return (Integer) db().queryForObject(COUNT, "select count(*) from im_notice where status=1 and type=3 and notice_from=?",
				new String[] { jid });
	}
}
