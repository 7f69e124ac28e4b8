/*
 * Builds a message by appending each value's toString, unseparated, to the key and one space.
 */
package com.a.a.a.b.errors;

public class Messages {
	public static String format(String key, Object... values) {
		String message = key + " ";

		for (Object obj : values) {
			message = message + obj.toString();
		}

		return message;
	}
}
