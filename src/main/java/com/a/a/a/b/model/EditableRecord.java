/*
 * Combines the reading, writing and column-listing interfaces with a table name and column-name
 * adding; c, d and e forward to getInt, getLong and getString.
 */
package com.a.a.a.b.model;

import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.writer.RecordWriter;

public interface EditableRecord extends Record, RecordWriter, ColumnSource {
	public String getTableName();

	public void addColumnName(String columnName);

	// the short names some callers use
	default int c(String col) { return getInt(col); }

	default long d(String col) { return getLong(col); }

	default String e(String col) { return getString(col); }

}
