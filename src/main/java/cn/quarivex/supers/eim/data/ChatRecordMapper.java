/*
 * Turns one cursor row of a message table into a FriendRequest. It copies the id, content, sender
 * and time columns and tags every result with type 3. read lets generic cursor-walking code reach
 * the typed mapRow.
 */
package cn.quarivex.supers.eim.data;

import android.database.Cursor;

import cn.quarivex.supers.eim.bean.FriendRequest;
import cn.quarivex.supers.eim.db.CursorRowMapper;

class ChatRecordMapper implements CursorRowMapper {
	final ChatDao dao;

	ChatRecordMapper(ChatDao dao) {
		this.dao = dao;
	}

	@Override
	public Object read(Cursor cursor, int rowIndex) {
		return mapRow(cursor, rowIndex);
	}

	public FriendRequest mapRow(Cursor cursor, int rowNum) {
		FriendRequest friendRequest = new FriendRequest();
		friendRequest.setId(cursor.getString(cursor.getColumnIndex("_id")));
		friendRequest.setContent(cursor.getString(cursor.getColumnIndex("content")));
		friendRequest.setFrom(cursor.getString(cursor.getColumnIndex("msg_from")));
		friendRequest.setTime(cursor.getString(cursor.getColumnIndex("msg_time")));
		// The type is fixed, not read from the row, so every object built here carries 3 whatever
		// the stored data holds.
		friendRequest.setType(3);
		return friendRequest;
	}
}
