package com.a.a.a.b.model;

/**
 * One column's flags, offset and label, together with its value read as several types.
 */
public interface TypedValues {

	/**
	 * Returns flags of column.
	 */
	int getFlags();

	/**
	 * Returns offset of column.
	 */
	int getOffset();

	/**
	 * Returns label(name) of column.
	 */
	String getLabel();

	/**
	 * Returns value.
	 */
	int getInt();

	/**
	 * Returns value.
	 */
	long getLong();

	/**
	 * Returns value.
	 */
	double getDouble();

	/**
	 * Returns value.
	 */
	String getText();

	/**
	 * Returns value.
	 */
	byte[] getBytes();

	String[] getTexts();
}
