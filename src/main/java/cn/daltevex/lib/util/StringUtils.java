package cn.daltevex.lib.util;

/**
 * String checks used across the app.
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isBlank(String str) {
		// Strings of only spaces or control characters count as blank, since trim drops them.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1; the caller strips +86, spaces and dashes.
	 */
	public static boolean isMobile(String str) {
		// matches needs the whole string to fit, so "12345678901" passes and "+8612345678901"
		// fails.
		return str != null && str.matches("1\\d{10}");
	}
}
