/*
 * Callback for the SqlDatabase query methods. read receives a cursor already positioned on the
 * row, along with that row's position.
 */
package cn.quarivex.supers.eim.db;

import android.database.Cursor;

/**
 * 把查询结果的一行转换为对象
 */
public interface CursorRowMapper {

	Object read(Cursor cursor, int rowIndex);
}
