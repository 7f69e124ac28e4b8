package com.a.a.a.b.model;

/**
 * Columns are numbered 1 to columnCount(), as the codec loops use them.
 */
public interface ColumnSource {
	String getColumnName(int col);

	char getColumnType(int col);

	/**
	 * @return Count of columns.
	 */
	int columnCount();
}
