/*
 * Keeps the logged-in user's local contact table im_user and builds User objects from an XMPP
 * roster. getInstance reads the stored phone number and looks up that user's DatabaseHelper. It
 * rebuilds the store whenever that helper differs from the one it holds, so every method works on
 * the current user's database. Rows are written by insertUser, saveUsers and updateUser, and each
 * of them writes a user_index value. Reads go through row mappers that turn cursor rows into
 * names, jids or User objects. buildUserList combines roster presence, the stored remark name and
 * a nickname fetched from the server for each entry, and its list can then be passed to saveUsers.
 */
package cn.quarivex.supers.eim.data;

import android.content.ContentValues;
import android.content.Context;

import cn.daltevex.lib.pinyin.PinyinConverter;
import cn.daltevex.lib.util.LogUtils;
import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.eim.db.DatabaseHelper;
import cn.quarivex.supers.eim.db.SqlDatabase;
import cn.quarivex.supers.eim.net.ServerApi;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

/**
 * 数据库存储操作 单例模式
 * 
 */
public class ChatStore {

    /**
     * The phone number read here is the same key getInstance compares against, and it selects
     * which per-user DatabaseHelper this store opens.
     */
    private ChatStore(Context context) {
        String userName = PreferenceStore.getInstance(context.getApplicationContext()).readString("user.phone");
        LogUtils.debug("DATA", "----------------------------->" + userName);
        this.dbHelper = DatabaseHelper.getInstance(context, userName);
    }

    private static ChatStore instance = null;

    /**
     * Synchronized, so two threads cannot both see a stale instance and build two stores. The !=
     * check compares references, so the store is kept only while DatabaseHelper.getInstance hands
     * back the same helper object for this user.
     */
    public static synchronized ChatStore getInstance(Context context) {
        String userName = PreferenceStore.getInstance(context.getApplicationContext()).readString("user.phone");
        // DatabaseHelper holds the database of the user now logged in; a store on another one is replaced.
        if (instance == null || instance.dbHelper != DatabaseHelper.getInstance(context, userName)) {
            instance = new ChatStore(context);
        }
        return instance;
    }

    /**
     * Set once by the constructor, and every read and write below gets its SqlDatabase from this
     * helper.
     */
    private DatabaseHelper dbHelper = null;

    /**
     * 增加用户
     * 
     * @param jid
     * @param name
     * @param remarkname
     */
	public long insertUser(String jid, String name, String remarkname) {
		// When jid is empty the jid column is left out of the row. The text used for user_index
		// prefers remarkname, then name, then the jid passed through CommonUtils.stripDomain. For
		// example, remarkname "" and name "abc" index from "abc", while both empty index from the
		// stripped jid.
		SqlDatabase db = SqlDatabase.getInstance(dbHelper, false);
		ContentValues cv = new ContentValues();
		if (!StringUtils.isEmpty(jid)) {
			cv.put("jid", CommonUtils.normalizeText(jid));
		}
		cv.put("name", name);
		cv.put("remarkname", remarkname);

		String userName = "";
		if (StringUtils.isEmpty(remarkname)) {
			if (StringUtils.isEmpty(name)) {
				userName = CommonUtils.stripDomain(jid);
			} else {
				userName = name;
			}
		} else {
			userName = remarkname;
		}
		cv.put("user_index", ImHelper.getPinyinInitial(userName));

		return db.insert("im_user", cv);
	}

    /**
     * Falls back to the stripped jid when the roster entry has no name. Presence is read from the
     * roster at call time, and the remark name and index are left unset.
     */
    public User toUser(RosterEntry rosterEntry, Roster roster) {
        User user = new User();
        if (rosterEntry.getName() == null) {
            user.setName(CommonUtils.stripDomain(rosterEntry.getUser()));
        } else {
            user.setName(rosterEntry.getName());
        }
        user.setJid(rosterEntry.getUser());
        Presence presence = roster.getPresence(rosterEntry.getUser());
        user.setFrom(presence.getFrom());
        user.setStatus(presence.getStatus());
        user.setPresenceType(presence.isAvailable());
        user.setEntryType(rosterEntry.getType());

        return user;
    }

    /**
     * The mapper returns the remark, else the name, else the stripped jid of the matching row.
     * With no row for the jid, the result is whatever queryForObject gives for an empty result.
     */
    public String getRemarkName(String jid) {
        return (String) SqlDatabase.getInstance(dbHelper, false).queryForObject(new RemarkNameRowMapper(this, jid),
                "select remarkname,name from im_user where jid = ?", new String[] { jid });
    }

    /**
     * The column name is joined into the SQL text, so it must be an existing im_user column such
     * as "remarkname". JidRowMapper reads column 0, which is that column.
     */
    public String getColumnValue(String jid, String column) {
        return (String) SqlDatabase.getInstance(dbHelper, false).queryForObject(new JidRowMapper(this),
                "select " + column + " from im_user where jid = ?", new String[] { jid });
    }

    /**
     * UserRowMapper rebuilds the index for rows whose stored user_index is empty.
     */
    public List getAllUsers() {
        return SqlDatabase.getInstance(dbHelper, false).queryForList(new UserRowMapper(this), "select * from im_user", new String[0]);
    }

	/**
	 * For each roster entry this does one database lookup for the remark and one blocking request
	 * to the server for the nickname, so its cost grows with the roster size.
	 */
	public List buildUserList(Roster roster) {
		List users = new ArrayList();
		Iterator rosterount = roster.getEntries().iterator();
		PinyinConverter pinyinHanziSplit = PinyinConverter.getInstance();
		while (rosterount.hasNext()) {
			RosterEntry rosterEntry = (RosterEntry) rosterount.next();
			Presence presence = roster.getPresence(rosterEntry.getUser());

			User user = new User();
			user.setJid(rosterEntry.getUser());
			user.setFrom(presence.getFrom());
			user.setStatus(presence.getStatus());

			String remark = getColumnValue(rosterEntry.getUser(), "remarkname");
			user.setRemarkName(remark);

			HashMap params = new HashMap();
			params.put("method", "getnick");
			params.put("account", CommonUtils.stripDomain(rosterEntry.getUser()));
			String nick = "";
			// If the nickname request fails, the exception is only printed and nick stays "". The
			// index then comes from the remark or falls back to "#".
			try {
				nick = ServerApi.fetchUsername(params);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			user.setName(nick);

			// The index source is remark, then nick, then "#". For example, remark "" and nick
			// "abc" give the index of "abc", and both empty give "#".
			if (!StringUtils.isEmpty(remark)) {
				user.setIndex(ImHelper.getIndexLetter(pinyinHanziSplit, remark));
			} else {
				if (!StringUtils.isEmpty(nick)) {
					user.setIndex(ImHelper.getIndexLetter(pinyinHanziSplit, nick));
				} else {
					user.setIndex("#");
				}
			}

			LogUtils.debug("Test", user.getRemarkName() + "\t" + user.getName() + "\t" + user.getJid() + "\t" + user.getIndex() + "------------------->下标");
			user.setPresenceType(presence.isAvailable());

			users.add(user);
		}
		return users;
	}

    /**
     * 保存联系人List
     */
    public synchronized void saveUsers(List users) {
        // Synchronized on the store, so two concurrent saveUsers calls cannot both pass the exists
        // check for the same jid and insert it twice.
        SqlDatabase db = SqlDatabase.getInstance(dbHelper, false);
        Iterator iterator = users.iterator();
        while (iterator.hasNext()) {
            User user = (User) iterator.next();
            // A jid that already has a row is skipped, so its stored name, remark and index are
            // not refreshed.
            if (exists("jid", user.getJid())) {
                continue;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("jid", user.getJid());
            contentValues.put("name", user.getName());
            contentValues.put("remarkname", user.getRemarkName());
            contentValues.put("user_index", user.getIndex());

			LogUtils.debug("INDEX", String.valueOf(user.getIndex()) + "-------------->");
            db.insert("im_user", contentValues);
        }
    }

    /**
     * 删除联系人
     * 
     * @param jid
     */
    public long deleteUser(String jid) {
        // The contact's notices (im_notice rows whose notice_from equals jid) are removed first.
        // Only the result of the im_user delete is returned.
        SqlDatabase sqlDatabase = SqlDatabase.getInstance(dbHelper, false);
        sqlDatabase.delete("im_notice", "notice_from", jid);
        return sqlDatabase.delete("im_user", "jid", jid);
    }

    /**
     * 列举用户jid
     * 
     * @param roster
     */
    public List listJids(Roster roster) {
        // Collects the stripped form of each roster jid, in roster iteration order.
        List<String> jids = new ArrayList();
        Iterator iterator = roster.getEntries().iterator();
        while (iterator.hasNext()) {
            RosterEntry rosterEntry = (RosterEntry) iterator.next();
            jids.add(CommonUtils.stripDomain(rosterEntry.getUser()));
        }
        return jids;
    }

    /**
     * 判断指定列指定值是否存在
     * 
     * @param column
     * @param value
     */
    public boolean exists(String column, String value) {
        return SqlDatabase.getInstance(dbHelper, false).exists("im_user", column, value);
    }

	/**
	 * Overwrites both remarkname and user_index. It returns true only when at least one row
	 * matched the jid, so an unknown jid yields false and adds no row.
	 */
	public boolean updateUser(String jid, String remark, String userIndex) {
		SqlDatabase sqlDatabase = SqlDatabase.getInstance(dbHelper, false);
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("remarkname", remark);
		contentvalues.put("user_index", userIndex);
		int i = sqlDatabase.update("im_user", contentvalues, "jid=?", new String[] { jid });
		return i > 0;
	}

    /**
     * 删除联系人
     * 
     * @param jid
     * @throws XMPPException
     */
    public void removeFriend(String jid) throws XMPPException {
        // The server roster entry is removed before the local data. If removeEntry throws
        // XMPPException, or the jid is not in the roster, the local row and notices are kept.
        Roster roster = ConnectionHolder.getInstance().getConnection().getRoster();
        if (null == roster) {
            return;
        }
        RosterEntry rosterEntry = roster.getEntry(jid);
        if (null != rosterEntry) {
            roster.removeEntry(rosterEntry);
            deleteUser(jid);
        }
    }
    /**
     * Up to getNick, each method only forwards its arguments to the matching method above.
     */
    public boolean contains(String column, String value) {
        return exists(column, value);
    }

    public long deleteContact(String jid) {
        return deleteUser(jid);
    }

    public User buildUser(RosterEntry rosterEntry, Roster roster) {
        return toUser(rosterEntry, roster);
    }

    public long addUser(String jid, String name, String remarkname) {
        return insertUser(jid, name, remarkname);
    }

    public long addContact(String jid, String name, String remarkname) {
        return insertUser(jid, name, remarkname);
    }

    public boolean updateRemark(String jid, String remark, String userIndex) {
        return updateUser(jid, remark, userIndex);
    }

    public List loadUsers() {
        return getAllUsers();
    }

    public List fetchUsers(Roster roster) {
        return buildUserList(roster);
    }

    /**
     * Returns the remark-name fallback chain from getRemarkName, not a nickname from the server.
     */
    public String getNickname(String jid) {
        return getRemarkName(jid);
    }

    public String getNick(String jid) {
        return getRemarkName(jid);
    }

    /**
     * 本地好友的手机号（不带域名）
     */
    public List<String> getFriendAccounts() {
        // Selects only jid, which JidRowMapper reads as column 0, and strips the domain from each
        // one.
        List<String> accounts = new ArrayList<String>();
        for (Object jid : SqlDatabase.getInstance(dbHelper, false).queryForList(new JidRowMapper(this), "select jid from im_user", new String[0])) {
            accounts.add(CommonUtils.stripDomain((String) jid));
        }
        return accounts;
    }

    /**
     * Returns the same list as getFriendAccounts.
     */
    public List<String> getHistory() {
        return getFriendAccounts();
    }
}
