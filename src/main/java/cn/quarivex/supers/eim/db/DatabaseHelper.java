/*
 * Keeps a single helper for the current user's database, named after the user's phone number. A
 * request for another phone replaces the shared instance, so each user gets a separate file with
 * the same three tables. The tables are created the first time a database file is opened.
 */
package cn.quarivex.supers.eim.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 每个用户（手机号）一个聊天数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;

	private final String phone;

	private DatabaseHelper(Context context, String phone) {
		// Version 1. A null phone arrives here already as the text "null" and gives the file
		// eim_null.db.
		super(context, "eim_" + phone + ".db", null, 1);
		this.phone = phone;
	}

	public static synchronized DatabaseHelper getInstance(Context context, String phone) {
		// String.valueOf is applied to both the comparison and the stored phone, so null and
		// "null" count as the same user.
		if (instance == null || !String.valueOf(phone).equals(instance.phone)) {
			instance = new DatabaseHelper(context.getApplicationContext(), String.valueOf(phone));
		}
		return instance;
	}

	/**
	 * 打开（必要时创建）该用户的数据库
	 */
	public static void init(Context context, String phone) {
		// getWritableDatabase opens the file, or creates it and runs onCreate if it does not exist
		// yet.
		getInstance(context, phone).getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// im_msg_his and im_notice each carry a status column, used by ChatDao and MessageCounter.
		db.execSQL("create table im_user (_id integer primary key autoincrement, jid text, name text, remarkname text, user_index text)");
		db.execSQL("create table im_notice (_id integer primary key autoincrement, type integer, title text, content text, notice_from text, notice_time text, status integer)");
		db.execSQL("create table im_msg_his (_id integer primary key autoincrement, content text, msg_from text, msg_time text, msg_type integer, type integer, content_type integer, status integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
