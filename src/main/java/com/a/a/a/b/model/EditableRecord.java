package com.a.a.a.b.model;

import com.kv.client.sdk.api.data.model.reader.Record;
import com.a.a.a.b.model.writer.RecordWriter;

public interface EditableRecord extends Record, RecordWriter, ColumnSource {
	public String getTableName();

	public void addColumnName(String columnName);

}
