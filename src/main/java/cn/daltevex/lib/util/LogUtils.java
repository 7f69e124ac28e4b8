/*
 * Each method passes its text straight to android.util.Log at one level: debug, info, warn and
 * error at their own levels, and log at verbose. Only debug and info take the caller's tag; warn,
 * error and log always use TAG.
 */
package cn.daltevex.lib.util;

import android.util.Log;

/**
 * Logcat output under one default tag, or the caller's.
 */
public class LogUtils {

	private static final String TAG = "daltevex";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void log(String msg) {
		Log.v(TAG, msg);
	}
}
