/*
 * Holds a date and a time as two strings. They are filled at construction from a formatted
 * timestamp, or later from a JSON object's "date" and "time" fields, and are written back under
 * the same keys.
 */
package com.umeng.analytics.a;

import com.umeng.common.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class n {
	final protected String i_2 = "date";
	final protected String j = "time";
	public String g_3;
	public String h;

	/**
	 * Splits at spaces: the first token becomes the date and the second the time. A string without
	 * a space throws ArrayIndexOutOfBoundsException.
	 */
	public n() {
		String str = com.umeng.common.util.g.a();
		this.g_3 = str.split(" ")[0];
		this.h = str.split(" ")[1];
	}

	public void a(JSONObject localJSONObject) throws JSONException {
		this.g_3 = localJSONObject.getString(i_2);
		this.h = localJSONObject.getString(j);
	}

	public boolean a() {
		boolean bool = false;
		if ((this.g_3 == null) || (this.h == null)) {
			Log.b("MobclickAgent", "Date or Time is not initialized");
			return bool;
		}
		bool = true;
		return bool;
	}

	public void b(JSONObject localJSONObject) throws JSONException {
		localJSONObject.put(i_2, this.g_3);
		localJSONObject.put(j, this.h);
	}
}
