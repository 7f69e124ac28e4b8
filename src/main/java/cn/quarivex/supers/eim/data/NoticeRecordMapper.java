/*
 * Turns one cursor row of a notice table into a FriendRequest. It copies the id, sender, content
 * and time columns and marks every result with type 1 and status 1. read is the generic
 * CursorRowMapper entry that delegates to the typed mapRow.
 */
package cn.quarivex.supers.eim.data;

import android.database.Cursor;

import cn.quarivex.supers.eim.bean.FriendRequest;
import cn.quarivex.supers.eim.db.CursorRowMapper;

class NoticeRecordMapper implements CursorRowMapper {
	final ChatDao dao;

	NoticeRecordMapper(ChatDao dao) {
		this.dao = dao;
	}

	@Override
	public Object read(Cursor cursor, int rowIndex) {
		return mapRow(cursor, rowIndex);
	}

	public FriendRequest mapRow(Cursor cursor, int rowNum) {
		FriendRequest request = new FriendRequest();
		request.setId(cursor.getString(cursor.getColumnIndex("_id")));
		request.setFrom(cursor.getString(cursor.getColumnIndex("notice_from")));
		request.setContent(cursor.getString(cursor.getColumnIndex("content")));
		request.setTime(cursor.getString(cursor.getColumnIndex("notice_time")));
		// Type and status are constants rather than columns, so every row mapped here gets 1 and
		// 1.
		request.setType(1);
		request.setStatus(1);
		return request;
	}
}
