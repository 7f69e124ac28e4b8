/*
 * Routes every call to one shared static ZlibDecompressor.
 */
package com.a.a.b.a.net;

public class ZlibUtil {

	static ZlibDecompressor decompressor = new ZlibDecompressor();

	public static byte[] decompress(byte[] data) {
		return decompressor.decompress(data);
	}

}
