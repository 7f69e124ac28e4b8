package com.a.a.a.b.io;

import com.a.a.a.b.model.EditableRecord;

/**
 * setRecord supplies what toBytes encodes, and parse fills what getRecord returns.
 */
public interface Codec {
	void setRecord(EditableRecord record);

	/**
	 * Parses data.
	 * @param data The data to parse.
	 * @return Returns true if parse succefully.
	 */
	boolean parse(byte[] data);

	/**
	 * Returns the encoded data, building it if needed.
	 */
	byte[] toBytes();

	/**
	 * After parsing, this returns the record built from the data rather than one set earlier.
	 */
	EditableRecord getRecord();
}
