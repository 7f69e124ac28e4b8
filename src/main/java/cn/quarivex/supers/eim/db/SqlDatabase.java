/*
 * Wraps one SQLiteDatabase handle behind small insert, update, delete and query helpers. The query
 * helpers pass every row through a CursorRowMapper and close the cursor in a finally block.
 */
package cn.quarivex.supers.eim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 对 SQLiteDatabase 的简单封装
 */
public class SqlDatabase {

	private final SQLiteDatabase db;

	private SqlDatabase(SQLiteDatabase db) {
		this.db = db;
	}

	public static SqlDatabase getInstance(DatabaseHelper helper, boolean readOnly) {
		// Builds a new wrapper on every call, around a readable or writable handle taken from the
		// helper.
		return new SqlDatabase(readOnly ? helper.getReadableDatabase() : helper.getWritableDatabase());
	}

	public long insert(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public long delete(String table, String column, String value) {
		// Deletes rows where the column equals the value, and returns how many rows were removed.
		return db.delete(table, column + "=?", new String[] { value });
	}

	public int update(String table, ContentValues values, String where, String[] args) {
		return db.update(table, values, where, args);
	}

	public boolean exists(String table, String column, String value) {
		// Table and column names are placed into the SQL text; only the value is bound. The query
		// stops after the first match.
		Cursor cursor = db.rawQuery("select 1 from " + table + " where " + column + "=? limit 1", new String[] { value });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * @return 第一行转换后的对象，没有结果时为 null
	 */
	public Object queryForObject(CursorRowMapper mapper, String sql, String[] args) {
		Cursor cursor = db.rawQuery(sql, args);
		try {
			// The mapper always receives rowIndex 0. Any rows after the first are ignored.
			return cursor.moveToFirst() ? mapper.read(cursor, 0) : null;
		} finally {
			cursor.close();
		}
	}

	public List queryForList(CursorRowMapper mapper, String sql, String[] args) {
		List list = new ArrayList();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			// A new cursor sits before the first row, so moveToNext visits each row once. An empty
			// result gives an empty list, never null.
			while (cursor.moveToNext()) {
				list.add(mapper.read(cursor, cursor.getPosition()));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
