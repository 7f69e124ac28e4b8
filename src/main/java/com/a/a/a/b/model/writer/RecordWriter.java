package com.a.a.a.b.model.writer;

import com.kv.client.sdk.api.data.model.reader.Record;

/**
 * The codec calls addRow before filling each row. setString and setBytes take 1-based indexes, and
 * putInt is used to declare a column with its type code.
 */
public interface RecordWriter extends Record {
	/**
	 * Adds a row to be filled by the setters.
	 */
	boolean addRow();

	/**
	 * Sets at position into field.
	 * 
	 * @param col The column to select.(1-starts)
	 * @param data The string to set at <B>col</B>.
	 */
	void setString(int col, String data);

	/**
	 * Sets bytes into field, mainly for blob data.
	 * 
	 * @param col The column to select.(1-starts)
	 * @param value The value to put into the field.
	 */
	void setBytes(int col, byte[] value);

	/**
	 * Puts an index into the table.
	 */
	void putIndex(String indexName, int value);

	/**
	 * 放String类型的数据
	 */
	void putString(String name, String value);

	/**
	 * 放int类型数据
	 */
	void putInt(String name, int value);
}
