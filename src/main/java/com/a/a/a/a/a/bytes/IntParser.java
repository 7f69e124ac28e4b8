package com.a.a.a.a.a.bytes;

public class IntParser {
	/**
	 * Parses to int from an object.
	 * @param value An object whose content may be consists of an int.
	 * @param fallback If parse failed, return this instead.
	 * @return An int parsed.
	 */
	public static int parseOrDefault(Object value, int fallback) {
		// Null or non-integer text yields fallback: "12" gives 12, "1.5" gives fallback.
		int result = fallback;
		if (value != null) {
			try {
				result = Integer.valueOf(value.toString());
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}
}
