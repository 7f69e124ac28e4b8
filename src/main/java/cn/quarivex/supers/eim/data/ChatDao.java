/*
 * Handles chat history and builds the message list. Each call opens the database of the user whose
 * phone number is currently stored in preferences. loadRequests combines unread friend-request
 * notices from im_notice with the newest message of each conversation. It fills in unread counts
 * through MessageCounter, so both classes must use the same per-user database.
 */
package cn.quarivex.supers.eim.data;

import android.content.ContentValues;
import android.content.Context;

import cn.quarivex.supers.eim.bean.FriendRequest;
import cn.quarivex.supers.eim.bean.IMMessage;
import cn.quarivex.supers.eim.db.DatabaseHelper;
import cn.quarivex.supers.eim.db.SqlDatabase;
import cn.quarivex.supers.yqtree.base.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录（im_msg_his）和消息列表
 */
public class ChatDao {

	private final Context context;

	private ChatDao(Context context) {
		// Keeps only the application context, so an activity passed in is not held.
		this.context = context.getApplicationContext();
	}

	public static ChatDao getInstance(Context context) {
		// Creates a new object on every call. No state is kept apart from the context.
		return new ChatDao(context);
	}

	private SqlDatabase db() {
		// Reads the phone preference on every call, so after a user switch the next call goes to
		// the other user's database file.
		String phone = PreferenceStore.getInstance(context).readString("user.phone");
		return SqlDatabase.getInstance(DatabaseHelper.getInstance(context, phone), false);
	}

	public long saveMessage(IMMessage message) {
		ContentValues cv = new ContentValues();
		cv.put("content", message.getContent());
		cv.put("msg_from", message.getFromSubJid());
		cv.put("msg_time", message.getTime());
		cv.put("msg_type", message.getMsgType());
		cv.put("type", message.getType());
		cv.put("content_type", message.getContentType());
		cv.put("status", message.getStatus());
		return db().insert("im_msg_his", cv);
	}

	public long save(IMMessage message) {
		return saveMessage(message);
	}

	/**
	 * @param page 从 1 开始，每页取最新的 pageSize 条
	 */
	public List<IMMessage> getMessages(String jid, int page, int pageSize) {
		// Pages count from 1. For example, page 3 with pageSize 20 gives offset 40, which returns
		// the 41st to 60th newest messages. Ties on msg_time are broken by the newer _id.
		return db().queryForList(new MessageRowMapper(this),
				"select * from im_msg_his where msg_from=? order by msg_time desc, _id desc limit ? offset ?",
				new String[] { jid, String.valueOf(pageSize), String.valueOf((page - 1) * pageSize) });
	}

	/**
	 * @return 标为已读的条数
	 */
	public int markRead(String jid) {
		ContentValues cv = new ContentValues();
		cv.put("status", 1);
		// Changes only rows with status 0 to status 1 for this sender, so calling it again returns
		// 0.
		return db().update("im_msg_his", cv, "msg_from=? and status=0", new String[] { jid });
	}

	public boolean contains(String column, String value) {
		// The column name is placed into the SQL text; only the value is bound as a parameter.
		return db().exists("im_msg_his", column, value);
	}

	public long deleteMessages(String jid) {
		return db().delete("im_msg_his", "msg_from", jid);
	}

	/**
	 * 好友请求（im_notice type 1）和每个会话的最后一条消息（带未读数）
	 */
	public List<FriendRequest> loadRequests() {
		SqlDatabase db = db();
		List<FriendRequest> requests = new ArrayList<FriendRequest>();
		// Lists only friend-request notices that are still unread. removeRequest sets status to 0,
		// which drops them from this list.
		requests.addAll(db.queryForList(new NoticeRecordMapper(this), "select * from im_notice where type=1 and status=1", new String[0]));
		// The highest _id for each msg_from is the conversation's last inserted message, whatever
		// its msg_time is.
		List<FriendRequest> chats = db.queryForList(new ChatRecordMapper(this),
				"select * from im_msg_his where _id in (select max(_id) from im_msg_his group by msg_from)", new String[0]);
		for (FriendRequest chat : chats) {
			// Runs one count query per conversation, against im_notice type 3, not against
			// im_msg_his.
			chat.setUnreadCount(MessageCounter.getInstance(context).getUnreadCount(chat.getJid()));
		}
		requests.addAll(chats);
		return requests;
	}
}
