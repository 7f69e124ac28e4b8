/*
 * Maps a cursor row to the string in its first column, whatever the query selected first; the row
 * index and owner are not read.
 */
package cn.quarivex.supers.eim.data;

import android.database.Cursor;

import cn.quarivex.supers.eim.db.CursorRowMapper;

class JidRowMapper implements CursorRowMapper {

	final ChatStore owner;

	JidRowMapper(ChatStore store) {
		owner = store;
	}

	public String readJid(Cursor cursor, int i) {
		return cursor.getString(0);
	}

	@Override
	public Object read(Cursor cursor, int i) {
		return readJid(cursor, i);
	}
}
