/*
 * Reads a stream to its end in 1024-byte chunks, returns all the bytes and then closes the input
 * stream.
 */
package cn.quarivex.supers.eim.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] bfr = new byte[1024];
		while (true) {
			int i = in.read(bfr);
			if (i == -1)
				break;
			out.write(bfr, 0, i);
		}
		out.close();
		// The caller's stream is closed here, so it cannot be read again after this call returns.
		in.close();
		return out.toByteArray();
	}
}
