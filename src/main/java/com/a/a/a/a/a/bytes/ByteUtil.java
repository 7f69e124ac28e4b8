/*
 * Static helpers convert between Java ints and four-byte big-endian arrays, with the most
 * significant byte first, and widen a signed byte to its 0 to 255 value.
 */
package com.a.a.a.a.a.bytes;

public final class ByteUtil {

	public static int toUnsigned(byte data) {
		// Negative bytes get 256 added, so the byte 0xFF, read by Java as -1, becomes 255.
		if (data < 0)
			return data + 256;
		else
			return data;
	}

	/**
	 * bytes读4位int
	 * 
	 * @param bytes
	 * @return int
	 */
	public static int readInt(byte[] bytes) {
		int int1 = bytes[0] & 0xff;
		int int2 = bytes[1] & 0xff;
		int int3 = bytes[2] & 0xff;
		int int4 = bytes[3] & 0xff;
		// Masking each byte with 0xff stops sign extension before shifting; bytes 00 00 01 02 give
		// 256 + 2 = 258.
		return (int1 << 24) + (int2 << 16) + (int3 << 8) + int4;
	}

	/**
	 * bytes读4位int
	 * 
	 * @param bytes
	 * @param start
	 * @return int
	 */
	public static int readInt(byte[] bytes, int start) {
		int int1 = bytes[start] & 0xff;
		int int2 = bytes[start + 1] & 0xff;
		int int3 = bytes[start + 2] & 0xff;
		int int4 = bytes[start + 3] & 0xff;
		return (int1 << 24) + (int2 << 16) + (int3 << 8) + int4;
	}

	/**
	 * Writes over four existing cells from start in the same order readInt reads them.
	 */
	public static void writeInt(int v, byte[] buffer, int start) {
		buffer[start] = (byte) ((v >> 24) & 0xFF);
		buffer[start + 1] = (byte) ((v >> 16) & 0xFF);
		buffer[start + 2] = (byte) ((v >> 8) & 0xFF);
		buffer[start + 3] = (byte) (v & 0xFF);
	}

	/**
	 * convert a int to 4 bytes
	 * 
	 * @param i
	 * @return
	 */
	public static byte[] toBytes(int i) {
		byte[] cellInfo = new byte[4];
		cellInfo[0] = (byte) ((i >> 24) & 0xFF);
		cellInfo[1] = (byte) ((i >> 16) & 0xFF);
		cellInfo[2] = (byte) ((i >> 8) & 0xFF);
		cellInfo[3] = (byte) ((i) & 0xFF);
		return cellInfo;
	}
}
