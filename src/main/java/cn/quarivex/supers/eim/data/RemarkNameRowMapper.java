/*
 * Turns a row of remark name and name into a display name, falling back to the jid given at
 * construction.
 */
package cn.quarivex.supers.eim.data;

import android.database.Cursor;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.eim.db.CursorRowMapper;
import cn.quarivex.supers.yqtree.common.CommonUtils;

class RemarkNameRowMapper implements CursorRowMapper {

	final ChatStore owner;
	private final String jid;

	RemarkNameRowMapper(ChatStore store, String jid) {
		owner = store;
		this.jid = jid;
	}

	/**
	 * Column 0 must be remarkname and column 1 name, as getRemarkName selects them. For example, a
	 * null remark with name "abc" gives "abc", and both empty give the stripped jid.
	 */
	public String readRemarkName(Cursor cursor, int i) {
		String remark = cursor.getString(0);
		if (StringUtils.isEmpty(remark)) {
			remark = cursor.getString(1);
			if (StringUtils.isEmpty(remark)) {
				remark = CommonUtils.stripDomain(jid);
			}
		}
		return remark;
	}

	@Override
	public Object read(Cursor cursor, int i) {
		return readRemarkName(cursor, i);
	}
}
