package com.app.sdk.net.api.error;

/**
 * Texts of the stack's local error codes; they reach the user through onFailure.
 */
public class ErrorMessages {
	public static String getMessage(int code) {
		switch (code) {
		case -101:
			return "网络未连接";
		case -102:
			return "请求超时";
		case -103:
			return "网络连接已断开";
		case -104:
			return "没有可用的网络";
		case -105:
			return "无法连接服务器";
		// Unknown codes keep their number, e.g. -106 gives "网络错误 -106".
		default:
			return "网络错误 " + code;
		}
	}
}
