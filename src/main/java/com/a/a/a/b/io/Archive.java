package com.a.a.a.b.io;

import java.io.UnsupportedEncodingException;

/**
 * Reading and writing both declare UnsupportedEncodingException, so callers must handle it in
 * either direction.
 */
public interface Archive {
	/**
	 * Reads binary data from byte array.
	 * @param buffer The buffer that holds all bytes.
	 */
	void readFrom(byte[] buffer, int encoding)
			throws UnsupportedEncodingException;

	/**
	 * Outputs all bytes.
	 */
	byte[] toBytes() throws UnsupportedEncodingException;

	/**
	 * Lookup a value with key in Archive.
	 * @param key The key to lookup.
	 * @return The value found.
	 */
	String lookup(String key);

	/**
	 * Returns count of entries.
	 * @return The count of entries in this Archive.
	 */
	int count();

	/**
	 * Puts an entry with the specified key.
	 * @param key The key to put.
	 * @param value The value to put.
	 */
	void putEntry(String key, String value);

	void putByte(int value);

	void putString(String key, String value);

	void putInt(String key, int value);
}
