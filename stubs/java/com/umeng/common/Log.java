// Stand-in for the Umeng analytics SDK's internal log helper (vendor SDK not served); writes to android.util.Log.
package com.umeng.common;

public class Log {
	public static void b(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}
}
