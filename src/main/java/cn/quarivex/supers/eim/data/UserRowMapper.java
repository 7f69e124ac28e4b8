/*
 * Builds a User from a full im_user row. It keeps the stored user_index when present and otherwise
 * derives one with the same remark, name, jid fallback as ChatStore.insertUser.
 */
package cn.quarivex.supers.eim.data;

import android.database.Cursor;

import cn.daltevex.lib.util.LogUtils;
import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.eim.bean.User;
import cn.quarivex.supers.eim.connect.ImHelper;
import cn.quarivex.supers.eim.db.CursorRowMapper;
import cn.quarivex.supers.yqtree.common.CommonUtils;

/**
 * 获取用户
 * 
 */
class UserRowMapper implements CursorRowMapper {

	final ChatStore owner;

	UserRowMapper(ChatStore store) {
		owner = store;
	}

	public User readUser(Cursor cursor, int i) {
		User user = new User();
		String jid = cursor.getString(cursor.getColumnIndex("jid"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		String remarkname = cursor.getString(cursor.getColumnIndex("remarkname"));
		user.setJid(jid);
		user.setName(name);
		user.setRemarkName(remarkname);

		String userindex = cursor.getString(cursor.getColumnIndex("user_index"));
		LogUtils.debug("CIN", "user.index--------------------------------" + userindex);
		// An empty stored index is rebuilt from remarkname, then name, then the stripped jid. For
		// example, remarkname null and name "abc" index from "abc". The rebuilt value is not
		// written back to the table.
		if (!StringUtils.isEmpty(userindex)) {
			user.setIndex(userindex);
		} else {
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
			user.setIndex(ImHelper.getPinyinInitial(userName));
		}

		LogUtils.debug("CIN", "user.index===========" + user.getIndex());

		return user;
	}

	@Override
	public Object read(Cursor cursor, int i) {
		return readUser(cursor, i);
	}
}
