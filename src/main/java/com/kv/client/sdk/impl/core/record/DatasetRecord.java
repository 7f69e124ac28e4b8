/*
 * Keeps one table in memory behind the EditableRecord interface: column names and type chars in
 * two parallel lists, and rows as Object arrays addressed by 1-based column numbers. Writers add
 * columns with putInt or putString and fill only the last row, which set grows to the current
 * column count when a column lies past its end. Readers look a column up by name and read the
 * cursor's row, getting null, or 0 for numbers, when the row, the column or the value is missing.
 */
package com.kv.client.sdk.impl.core.record;

import com.a.a.a.b.model.EditableRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * One table: named, typed columns and rows of values. The setters fill the last added row;
 * the getters read the row under the cursor, which starts on row 1.
 */
public class DatasetRecord implements EditableRecord {
	private String tableName = "";
	private final List<String> names = new ArrayList<String>();
	private final List<Character> types = new ArrayList<Character>();
	/**
	 * Rows start as empty arrays; a row written before later columns were added stays shorter, and
	 * reads past its end give null.
	 */
	private final List<Object[]> rows = new ArrayList<Object[]>();
	private int cursor = 1;

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public void addColumnName(String columnName) {
		tableName = columnName;
	}

	/** Adds a column of the given type (the codec's use). */
	@Override
	public void putInt(String name, int type) {
		names.add(name);
		types.add((char) type);
	}

	@Override
	public void putString(String name, String value) {
		if (!names.contains(name)) {
			// An unknown name becomes a new string column, and the first write makes the first
			// row; for example, putString("a","x") then putString("b","y") gives names [a, b] and
			// one row [x, y], its array grown from 0 to 1 to 2.
			putInt(name, 'S');
		}
		if (rows.isEmpty()) {
			addRow();
		}
		setString(names.indexOf(name) + 1, value);
	}

	@Override
	public void putIndex(String indexName, int value) {
	}

	@Override
	public boolean addRow() {
		return rows.add(new Object[0]);
	}

	private void set(int col, Object value) {
		int last = rows.size() - 1;
		Object[] row = rows.get(last);
		if (row.length < col) {
			// The grown array is names.size() long, so col must not exceed the column count or the
			// store below throws.
			Object[] grown = new Object[names.size()];
			System.arraycopy(row, 0, grown, 0, row.length);
			rows.set(last, row = grown);
		}
		row[col - 1] = value;
	}

	@Override
	public void setString(int col, String data) {
		set(col, data);
	}

	@Override
	public void setBytes(int col, byte[] value) {
		set(col, value);
	}

	@Override
	public void rewind() {
		// Puts the cursor before row 1, so a hasNextRow then nextRow loop visits rows 1 to size()
		// in turn.
		cursor = 0;
	}

	@Override
	public boolean hasNextRow() {
		return cursor < rows.size();
	}

	@Override
	public void nextRow() {
		cursor++;
	}

	@Override
	public void selectRow(int row) {
		cursor = row;
	}

	@Override
	public Object getValue(int col) {
		if (cursor < 1 || cursor > rows.size()) {
			return null;
		}
		Object[] row = rows.get(cursor - 1);
		return col >= 1 && col <= row.length ? row[col - 1] : null;
	}

	@Override
	public String getString(String col) {
		// A name that is not a column gives indexOf -1, so column 0, and getValue returns null.
		Object value = getValue(names.indexOf(col) + 1);
		return value == null ? null : value.toString();
	}

	@Override
	public byte[] getBytes(String col) {
		Object value = getValue(names.indexOf(col) + 1);
		return value instanceof byte[] ? (byte[]) value : null;
	}

	@Override
	public double getDouble(String col) {
		try {
			return Double.parseDouble(getString(col).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public long getLong(String col) {
		try {
			return Long.parseLong(getString(col).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public int getInt(String col) {
		// The long is narrowed, so a value beyond the int range wraps; for example, 4294967297
		// becomes 1.
		return (int) getLong(col);
	}

	@Override
	public int size() {
		return rows.size();
	}

	@Override
	public String getColumnName(int col) {
		return names.get(col - 1);
	}

	@Override
	public char getColumnType(int col) {
		return types.get(col - 1);
	}

	@Override
	public int columnCount() {
		return names.size();
	}
}
