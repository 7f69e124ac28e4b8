/*
 * Maps a message row to an IMMessage by looking columns up by name. The query must therefore
 * select content, msg_from, msg_type, msg_time, type and content_type.
 */
package cn.quarivex.supers.eim.data;

import android.database.Cursor;

import cn.quarivex.supers.eim.bean.IMMessage;
import cn.quarivex.supers.eim.db.CursorRowMapper;

class MessageRowMapper implements CursorRowMapper {

	final ChatDao owner;

	MessageRowMapper(ChatDao store) {
		owner = store;
	}

	/**
	 * msg_type, type and content_type are read as ints and the rest as strings; the owner and the
	 * row index are not used.
	 */
	public IMMessage readMessage(Cursor cursor, int i) {
		IMMessage message = new IMMessage();
		message.setContent(cursor.getString(cursor.getColumnIndex("content")));
		message.setMsgFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
		message.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
		message.setTime(cursor.getString(cursor.getColumnIndex("msg_time")));
		message.setType(cursor.getInt(cursor.getColumnIndex("type")));
		message.setContentType(cursor.getInt(cursor.getColumnIndex("content_type")));
		return message;
	}

	@Override
	public Object read(Cursor cursor, int i) {
		return readMessage(cursor, i);
	}
}
