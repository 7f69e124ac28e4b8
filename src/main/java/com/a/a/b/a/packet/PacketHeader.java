/*
 * Encodes and checks the 4-byte length header that the transports put before each packet.
 */
package com.a.a.b.a.packet;

import com.a.a.a.a.a.bytes.ByteUtil;

// 4-byte header: bytes 1..3 hold the length, byte 0 is the XOR of those three bytes
public class PacketHeader {
	public static int readLength(byte[] d) {
		if ((d.length < 4) || (d[0] != (byte) (d[1] ^ d[2] ^ d[3]))) {
			return -1;
		} else {
			// Zeroes the check byte in the caller's array before the read; a mismatch or a short
			// array gives -1.
			d[0] = 0;
			return ByteUtil.readInt(d);
		}
	}

	public static int readLengthAt(byte[] d, int offset) {
		if ((d.length - offset < 4)
				|| (d[0] != (byte) (d[1] ^ d[2] ^ d[3]))) {
			return -1;
		} else {
			d[0] = 0;
			return ByteUtil.readInt(d, offset);
		}
	}

	public static byte[] encodeLength(int len) {
		byte[] tag = new byte[4];
		// Only the low 24 bits are kept: len 300 gives the bytes 0x2D, 0x00, 0x01, 0x2C.
		tag[3] = (byte) (len & 0xFF);
		tag[2] = (byte) (len >> 8 & 0xFF);
		tag[1] = (byte) (len >> 16 & 0xFF);
		tag[0] = (byte) (tag[1] ^ tag[2] ^ tag[3]);
		return tag;
	}
}
