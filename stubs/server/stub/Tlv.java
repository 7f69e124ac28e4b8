// Stand-in for the app's server (stubs/server): its wire codec, written from the app's own stack
// (PacketHeader, TlvMessage, ArchiveCodec): the 4-byte frame header, the key=value body and the
// dataset carried in key 8.
package stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;

final class Tlv {
    private Tlv() {
    }

    /** One frame's body: byte 0 of the header is the XOR of bytes 1..3, which hold the length. */
    static byte[] readFrame(DataInputStream in) throws IOException {
        byte[] h = new byte[4];
        in.readFully(h);
        if (h[0] != (byte) (h[1] ^ h[2] ^ h[3])) {
            throw new IOException("bad frame header");
        }
        byte[] body = new byte[(h[1] & 0xFF) << 16 | (h[2] & 0xFF) << 8 | h[3] & 0xFF];
        in.readFully(body);
        return body;
    }

    static byte[] frame(byte[] body) {
        byte[] f = new byte[body.length + 4];
        f[1] = (byte) (body.length >> 16);
        f[2] = (byte) (body.length >> 8);
        f[3] = (byte) body.length;
        f[0] = (byte) (f[1] ^ f[2] ^ f[3]);
        System.arraycopy(body, 0, f, 4, body.length);
        return f;
    }

    /** key=value\0 entries; "1=len\0 key=bytes\0" carries a byte array (the values are String or byte[]). */
    static Map<String, Object> parse(byte[] b) {
        Map<String, Object> m = new LinkedHashMap<>();
        int p = 0;
        while (p < b.length) {
            int eq = indexOf(b, (byte) '=', p);
            if (eq < 0) {
                break;
            }
            String key = text(b, p, eq);
            int end = indexOf(b, (byte) 0, eq + 1);
            if (end < 0) {
                end = b.length;
            }
            String value = text(b, eq + 1, end);
            p = end + 1;
            if (key.equals("1") && p < b.length) {
                eq = indexOf(b, (byte) '=', p);
                int len = Integer.parseInt(value);
                byte[] v = new byte[len];
                System.arraycopy(b, eq + 1, v, 0, len);
                m.put(text(b, p, eq), v);
                p = eq + len + 2;
            } else {
                m.put(key, value);
            }
        }
        return m;
    }

    /** Scalars first, then byte arrays, as the app writes them. */
    static byte[] body(Map<String, Object> m) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (!(e.getValue() instanceof byte[])) {
                out.writeBytes((e.getKey() + "=" + e.getValue()).getBytes(StandardCharsets.UTF_8));
                out.write(0);
            }
        }
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getValue() instanceof byte[]) {
                byte[] v = (byte[]) e.getValue();
                out.writeBytes(("1=" + v.length).getBytes(StandardCharsets.UTF_8));
                out.write(0);
                out.writeBytes((e.getKey() + "=").getBytes(StandardCharsets.UTF_8));
                out.writeBytes(v);
                out.write(0);
            }
        }
        return out.toByteArray();
    }

    /** The rows of a dataset ('!', then tables; the last table counts, as in the app). */
    static List<Map<String, String>> rows(byte[] d) {
        List<Map<String, String>> rows = new ArrayList<>();
        int[] p = {1};
        while (d != null && d.length > 0 && d[0] == '!' && p[0] < d.length) {
            rows = new ArrayList<>();
            cString(d, p);
            int cols = readInt(d, p), count = readInt(d, p);
            p[0] += 8;
            String[] names = new String[cols];
            byte[] types = new byte[cols];
            for (int i = 0; i < cols; i++) {
                names[i] = cString(d, p);
                types[i] = d[p[0]];
                p[0] += 6;
            }
            for (int r = 0; r < count; r++) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < cols; i++) {
                    if (types[i] == 'R') {
                        int len = readInt(d, p);
                        row.put(names[i], new String(d, p[0], len, StandardCharsets.UTF_8));
                        p[0] += len + 1;
                    } else if (types[i] == 'C') {
                        row.put(names[i], String.valueOf((char) d[p[0]]));
                        p[0] += 2;
                    } else {
                        row.put(names[i], cString(d, p));
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** One table, no name, every column text ('S'); the columns are the rows' keys in order of appearance. */
    static byte[] dataset(List<Map<String, String>> rows) {
        List<String> cols = new ArrayList<>();
        for (Map<String, String> row : rows) {
            for (String k : row.keySet()) {
                if (!cols.contains(k)) {
                    cols.add(k);
                }
            }
        }
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        for (String c : cols) {
            t.writeBytes(c.getBytes(StandardCharsets.UTF_8));
            t.write(0);
            t.write('S');
            t.writeBytes(new byte[] {0x7F, -1, -1, -1, 0x64});
        }
        for (Map<String, String> row : rows) {
            for (String c : cols) {
                String v = row.get(c);
                t.writeBytes((v == null ? "" : v).getBytes(StandardCharsets.UTF_8));
                t.write(0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('!');
        out.write(0);
        for (int v : new int[] {cols.size(), rows.size(), t.size(), 0}) {
            out.writeBytes(new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
        }
        out.writeBytes(t.toByteArray());
        return out.toByteArray();
    }

    /** zlib-deflated dataset, for key 8 when key 43 is present. */
    static byte[] deflate(byte[] d) {
        Deflater z = new Deflater();
        z.setInput(d);
        z.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!z.finished()) {
            out.write(buf, 0, z.deflate(buf));
        }
        z.end();
        return out.toByteArray();
    }

    private static int indexOf(byte[] b, byte c, int from) {
        for (int i = from; i < b.length; i++) {
            if (b[i] == c) {
                return i;
            }
        }
        return -1;
    }

    private static String text(byte[] b, int from, int to) {
        return new String(b, from, to - from, StandardCharsets.UTF_8);
    }

    private static String cString(byte[] d, int[] p) {
        int end = indexOf(d, (byte) 0, p[0]);
        String s = text(d, p[0], end);
        p[0] = end + 1;
        return s;
    }

    private static int readInt(byte[] d, int[] p) {
        int i = p[0];
        p[0] += 4;
        return (d[i] & 0xFF) << 24 | (d[i + 1] & 0xFF) << 16 | (d[i + 2] & 0xFF) << 8 | d[i + 3] & 0xFF;
    }
}
