package com.kv.client.sdk.api.data.model.reader;

/**
 * Row traversal is rewind, then hasNextRow and nextRow in turn. Named getters read the current
 * row. size() is written as the header row count, so it must equal the rows visited after rewind.
 */
public interface Record {

	/**
	 * Moves the cursor back before the first row. Call nextRow() to
	 * traverse the rows.
	 */
	void rewind();

	/**
	 * @return If there is still a row to read.
	 */
	boolean hasNextRow();

	/**
	 * Moves cursor to next row.
	 */
	void nextRow();

	/**
	 * Select one row.
	 * @param row The row to select.
	 */
	void selectRow(int row);

	/**
	 * SELECTs the value of cell data.
	 * 
	 * @param col The column to select.
	 * @return An object refers to the value.
	 */
	Object getValue(int col);

	/**
	 * Gets a data unit of the current row.
	 * @param col The column name.
	 * @return The string got or null.
	 */
	String getString(String col);

	/**
	 * Gets data as an array of byte, mainly for blob data.
	 * @param col The column name.
	 * @return The bytes got or null.
	 */
	byte[] getBytes(String col);

	/**
	 * Gets data as double.
	 * @param col The column name.
	 */
	double getDouble(String col);

	/**
	 * Gets data as long.
	 * @param col The column name.
	 */
	long getLong(String col);

	/**
	 * Gets data as int.
	 * @param col The column name.
	 */
	int getInt(String col);

	/**
	 * @return The count of rows.
	 */
	int size();
}
