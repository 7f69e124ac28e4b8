package com.a.a.a.a.a.bytes;

/**
 * A growable byte array: size counts the bytes written, and buffer may be larger.
 */
public class ByteBuilder {

	protected byte[] buffer;

	/**
	 * Current size of the buffer.
	 */
	protected int size;

	public ByteBuilder() {
		this(32);
	}

	public ByteBuilder(int capacity) {
		if (capacity < 0)
			throw new IllegalArgumentException("Negative initial size: "
					+ capacity);
		buffer = new byte[capacity];
	}

	/**
	 * @see #writeBytes(byte[], int, int)
	 */
	public void writeBytes(byte[] array) {
		writeBytes(array, 0, array.length);
	}

	/**
	 * Appends a subarray to this buffer. The buffer will expand as necessary.
	 * <p>
	 * NOTE: If {@code len} is 0, this method does nothing.
	 * 
	 * @param array
	 *            the data to append.
	 * @param start
	 *            the index of the first byte to append (inclusive).
	 * @param len
	 *            the number of bytes to append.
	 * @throws IndexOutOfBoundsException
	 *             if {@code start} < 0 or {@code start} > {@code array.length}
	 *             or {@code len} < 0 or {@code start + len} > {@code array.length}
	 */
	public void writeBytes(byte[] array, int start, int len) {
		// The last test catches int overflow when start and len are both large.
		if (start < 0 || start > array.length || len < 0
				|| start + len > array.length || start + len < 0) {
			throw new IndexOutOfBoundsException();
		}

		if (len == 0) {
			return;
		}

		int newSize = size + len;
		// Growth doubles the capacity, or jumps straight to the needed size: 32 plus 100 bytes
		// gives 132. The max also covers a zero capacity, where doubling stays 0.
		if (newSize > buffer.length) {
			// The new size is greater than the buffer's capacity: expand.
			byte[] newArray = new byte[Math.max(buffer.length << 1, newSize)];
			System.arraycopy(buffer, 0, newArray, 0, size);
			buffer = newArray;
		}
		// Append now.
		System.arraycopy(array, start, buffer, size, len);
		size = newSize;
	}

	/**
	 * Appends one byte to this buffer. The buffer will expand as necessary.
	 */
	public void writeByte(int value) {
		// Only the low 8 bits of value are kept.
		int newSize = size + 1;

		if (newSize > buffer.length) {
			// The new size is greater than the buffer's capacity: expand.
			byte newArray[] = new byte[Math.max(buffer.length << 1, newSize)];
			System.arraycopy(buffer, 0, newArray, 0, size);
			buffer = newArray;
		}

		// Append now.
		buffer[size] = (byte) value;
		size = newSize;
	}

	/**
	 * Copies just the written bytes, leaving out unused capacity.
	 */
	public byte[] toByteArray() {
		byte[] result = new byte[size];
		System.arraycopy(buffer, 0, result, 0, size);
		return result;
	}

	@Override
	public String toString() {
		// Decodes with the platform default charset.
		return new String(buffer, 0, size);
	}
}
