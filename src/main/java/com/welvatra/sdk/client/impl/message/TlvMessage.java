/*
 * Holds a message as an ordered set of string keys, each tagged with a value type ('I' integer,
 * 'S' text, 'R' byte array, 'A' string array), and converts it to and from a flat byte format. The
 * put methods keep the key list, type map and value map in step, and the typed getters read them
 * back, turning text into numbers where asked. serialize first encodes any pending record into key
 * "8", then writes scalars, string arrays and byte arrays in that order. parse walks the same
 * format back into the maps and decompresses key "8" when key "43" is present; toPacket later
 * decodes "8" into a record.
 */
package com.welvatra.sdk.client.impl.message;

import android.util.Log;

import com.welvatra.sdk.base.common.util.factory.MessageBuilderFactory;
import com.a.a.a.a.a.bytes.ByteBuilder;
import com.a.a.a.a.a.bytes.IdSequence;
import com.a.a.a.a.a.bytes.IntParser;
import com.welvatra.sdk.base.framework.runtime.exceptions.ApiException;
import com.a.a.a.b.io.Codec;
import com.a.a.a.b.model.EditableRecord;
import com.a.a.b.a.net.ZlibUtil;
import com.welvatra.sdk.client.api.message.Message2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TlvMessage implements Message2 {
    /**
     * Charset names used when keys and values become bytes. toBytes and parse both pass
     * utf8Charset, and because these fields are static and not final, reassigning one affects
     * every instance.
     */
    public static String utf8Charset = "UTF-8";
    public static String gbkCharset = "GBK";
    /**
     * valueMap, typeMap and keys are parallel: each key in the list has one type char and one
     * value, and the list order is the order in which fields are written within each of the three
     * serialize groups.
     */
    protected Map valueMap = new HashMap();
    protected Map typeMap = new HashMap();
    protected List keys = new ArrayList();
    /**
     * Record set by setPendingMessage; serialize encodes it into key "8" on every call while it is
     * set, and confirmPending clears it.
     */
    private EditableRecord pendingMessage = null;
    private int count = 0;

    /**
     * Every new instance, including one about to be filled by parse, takes the next number from
     * IdSequence as key "11" and the integer 8 as key "13"; parsed fields with those keys replace
     * them.
     */
    public TlvMessage() {
        this.putLong("11", IdSequence.getInstance().next());
        this.putInt("13", 8);
    }

    /**
     * Returns the value bytes after the '=' at ind, where wLen comes from stringLength and so
     * counts the '=' plus the value: for "5=12\0" with ind 1, wLen is 3 and the result is the 2
     * bytes "12", whether a 0 terminator follows or the array ends.
     */
    private byte[] extractBytes(byte[] bytes, int ind, int wLen) {
        byte[] result;
        if (ind + wLen >= bytes.length || bytes[ind + wLen] == 0) {
            result = new byte[wLen - 1];
            System.arraycopy(bytes, ind + 1, result, 0, wLen - 1);
        } else {
            result = new byte[wLen];
            System.arraycopy(bytes, ind + 1, result, 0, wLen);
        }

        return result;
    }

    /**
     * Scans forward from ind for the first '=' byte (61) and returns its index, or -1 when none
     * remains.
     */
    private int indexOfEquals(byte[] bytes, int ind) {

        for (; ind < bytes.length; ++ind) {
            if (bytes[ind] == 61) {
                return ind;
            }
        }

        return -1;
    }

    // Reads the key that ends at wStart, starting after the previous 0 separator
    private String readString(byte[] bytes, int wStart, String charSet) {
        int wTmpStart;
        for (wTmpStart = wStart - 1; wTmpStart >= 0 && bytes[wTmpStart] != 0; --wTmpStart) {
        }

        String wRe;
        // When no 0 byte precedes wStart, the scan stops at -1, so this branch copies from index
        // 0: for "5=1" with wStart 1 the key is "5". Keys are decoded with the given charset and
        // fall back to the platform default if that charset name is not supported.
        if (wTmpStart != 0) {
            byte[] wTmp = new byte[wStart - wTmpStart - 1];
            System.arraycopy(bytes, wTmpStart + 1, wTmp, 0, wStart - wTmpStart - 1);
            try {
                wRe = new String(wTmp, charSet);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                wRe = new String(wTmp);
            }

        } else {
            byte[] wTmp = new byte[wStart];
            System.arraycopy(bytes, 0, wTmp, 0, wStart);
            try {
                wRe = new String(wTmp, charSet);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                wRe = new String(wTmp);
            }
        }

        return wRe;
    }

    /**
     * Measures wCount zero-terminated strings after the '=' at wStart by chaining stringLength,
     * each step starting at the previous terminator. For "=a\0bc\0" with wStart 0 and wCount 2 the
     * lengths are 2 and 3, so it returns the 5 bytes "a\0bc\0", final terminator included.
     */
    private byte[] readRawValues(byte[] bytes, int wStart, int wCount) {
        int wStartBackup = wStart;
        int wLength = 0;

        int i;
        for (i = 0; i < wCount; ++i) {
            wLength += this.stringLength(bytes, wStart);
            wStart = wStartBackup + wLength;
        }

        // Rejects a total that would reach past the array; the copy starts one byte after wStart,
        // hence the -1.
        if (wLength > bytes.length - wStartBackup - 1) {
            throw new ApiException("invalid string array length");
        }

        byte[] wTmpBytes = new byte[wLength];
        System.arraycopy(bytes, wStartBackup + 1, wTmpBytes, 0, wLength);
        return wTmpBytes;
    }

    /**
     * Returns the distance from start to the next 0 byte, or to the array end when none follows,
     * so the result counts the byte at start itself: from the '=' in "=ab\0" it returns 3.
     */
    private int stringLength(byte[] bytes, int start) {
        int i;
        for (i = start + 1; i < bytes.length && bytes[i] != 0; ++i) {
        }

        return i - start;
    }

    @Override
    public int confirmPending() {
        // Status key "3" moves from 0 to 1 or from 2 to 3, is stored, drops the pending record and
        // returns 0; any other status is left as is and 1 is returned. A missing status reads as 0
        // through getInt, so it becomes 1.
        int wStatus = this.getInt("3");
        int wNewStatus = 1;
        if (wStatus == 2) {
            wNewStatus = 3;
        } else if (wStatus != 0) {
            return wNewStatus;
        }

        this.putInt("3", wNewStatus);
        this.pendingMessage = null;
        return 0;
    }

    @Override
    public String getStringValue(String tag) {
        // Returns null for an absent key or a null value; for a present key of any type the stored
        // object's toString is used, so integers come back as decimal text.
        Character wType = (Character) this.typeMap.get(tag);

        String wRe;
        try {
            if (wType != null) {
                Object wObj = this.valueMap.get(tag);
                wRe = wObj == null ? null : wObj.toString();
            } else {
                wRe = null;
            }
        } catch (Exception e) {
            throw new ApiException(e.getMessage(), e);
        }

        return wRe;
    }

    @Override
    public void setErrorCode(int p) {
        this.putInt("7", p);
    }

    // Only numeric keys outside 101..198 are written
    protected void writeScalars(ByteBuilder extraBytes, String charsetStr) throws UnsupportedEncodingException {
        for (int i = 0, n = this.keys.size(); i < n; ++i) {
            String wKey = (String) this.keys.get(i);
            Character wType = (Character) this.typeMap.get(wKey);
            // String arrays and byte arrays are skipped here (65 is 'A', 82 is 'R'); integer and
            // text entries are written as key=value followed by a 0 byte, with the value taken
            // from String.valueOf.
            if (wType.charValue() != 65 && wType.charValue() != 82) {
                int wIntKey = IntParser.parseOrDefault(wKey, -1);
                if ((wIntKey <= 100 || wIntKey >= 199) && wIntKey >= 0) {
                    String wValue = String.valueOf(this.valueMap.get(wKey));
                    extraBytes.writeBytes(wKey.getBytes(charsetStr));
                    extraBytes.writeByte(61);
                    if (wValue != null)
                        extraBytes.writeBytes(wValue.getBytes(charsetStr));
                    extraBytes.writeByte(0);
                }
            }
        }

    }

    @Override
    public void setPendingMessage(EditableRecord p) {
        this.pendingMessage = p;
    }

    @Override
    public void putInt(String key, int value) {
        // A key already stored under another type is removed first and re-added at the end of
        // keys, which moves it later in the serialize order; a key of the same type keeps its
        // place and only its value changes. putLong, putBytes, putStringArray and putText follow
        // the same steps.
        if (this.keys.indexOf(key) >= 0) {
            Character wType = (Character) this.typeMap.get(key);
            if (wType != null && wType.charValue() != 73) {
                this.remove(key);
            }
        }
        if (this.keys.indexOf(key) < 0) this.keys.add(key);
        this.typeMap.put(key, 'I');
        this.valueMap.put(key, value);
    }

    /**
     * Stores the Long under type 'I', so getInt later reads it through its text and throws
     * ApiException when the value lies outside the int range.
     */
    public void putLong(String key, long value) {
        if (this.keys.indexOf(key) >= 0) {
            Character type = (Character) this.typeMap.get(key);
            if (type != null && type.charValue() != 73) {
                this.remove(key);
            }
        }

        if (this.keys.indexOf(key) < 0) this.keys.add(key);
        this.typeMap.put(key, 'I');
        this.valueMap.put(key, value);
    }

    @Override
    public void setHeaders(String p1, String p2) {
        if (!this.containsKey("7")) {
            Integer errorCode = (Integer) this.getRaw("7");
            if (errorCode != null && errorCode.intValue() == 0) {
                this.putInt("7", -1);
            }
        }

        this.putText("19", p1);
        this.putText("20", p2);
    }

    /**
     * Keeps the given array itself, so changes the caller makes to it later show up when the
     * message is serialized.
     */
    public void putBytes(String key, byte[] value) {
        if (this.keys.indexOf(key) >= 0) {
            Character wType = (Character) this.typeMap.get(key);
            if (wType != null && wType.charValue() != 82) {
                this.remove(key);
            }
        }

        if (this.keys.indexOf(key) < 0) this.keys.add(key);
        this.typeMap.put(key, 'R');
        this.valueMap.put(key, value);
    }

    public void putStringArray(String k, String[] v) {
        if (this.keys.indexOf(k) >= 0) {
            Character wType = (Character) this.typeMap.get(k);
            if (wType != null && wType.charValue() != 65) {
                this.remove(k);
            }
        }

        if (this.keys.indexOf(k) < 0) this.keys.add(k);
        this.typeMap.put(k, 'A');
        this.valueMap.put(k, v);
    }

    @Override
    public void parse(byte[] bytes, int extraBytes) throws UnsupportedEncodingException {
        parseFields(bytes, extraBytes, utf8Charset);
    }

    // Entries are key=value\0; key "1" announces a byte array and key "2" a string array of the given length
    protected boolean parseFields(byte[] bytes, int start, String charset) throws UnsupportedEncodingException {
        if (bytes == null) {
            return false;
        } else {
            // Each pass finds the next '=' and reads the key that ends there, then branches on the
            // marker keys; a length text that is not a number makes Integer.parseInt throw
            // NumberFormatException.
            while (start < bytes.length) {
                int ind = this.indexOfEquals(bytes, start);
                String wKey = this.readString(bytes, ind, charset);

                if ("1".equals(wKey)) {
                    int s = this.stringLength(bytes, ind);
                    // The marker's value is the byte count. The next '=' after its terminator ends
                    // the real key, and exactly that many bytes follow it, so the payload may
                    // contain 0 or '=' bytes.
                    int wLen = Integer.parseInt(new String(this.extractBytes(bytes, ind, s)));
                    ind = this.indexOfEquals(bytes, ind + s + 1);
                    if (ind < 0 || wLen < 0 || wLen > bytes.length - ind - 1) {
                        throw new ApiException("invalid byte array length");
                    }
                    wKey = this.readString(bytes, ind, charset);
                    byte[] wValue = new byte[wLen];
                    System.arraycopy(bytes, ind + 1, wValue, 0, wLen);
                    this.putBytes(wKey, wValue);
                    // Skips the '=', the payload and its trailing 0: with the '=' at 10 and 4
                    // payload bytes, parsing resumes at 16.
                    start = ind + wValue.length + 2;
                    continue;
                }

                if ("2".equals(wKey)) {
                    int wLen = this.stringLength(bytes, ind);
                    // The marker's value is the element count N, and N zero-terminated strings
                    // follow the real key. A count larger than the bytes left fails early, because
                    // each string needs at least its terminator.
                    int wSLen = Integer.parseInt(new String(this.extractBytes(bytes, ind, wLen)));
                    ind = this.indexOfEquals(bytes, ind + wLen + 1);
                    if (ind < 0 || wSLen < 0 || wSLen > bytes.length - ind - 1) {
                        throw new ApiException("invalid string array length");
                    }
                    wKey = this.readString(bytes, ind, charset);
                    byte[] wValue = this.readRawValues(bytes, ind, wSLen);
                    String tValue = new String(wValue, charset);
                    // split drops trailing empty strings, so the array is padded back to N with
                    // nulls: ["a", ""] written as "a\0\0" splits to ["a"] and is stored as ["a",
                    // null].
                    String[] wSValue = tValue.split("\0");
                    String[] wFValue = wSValue;
                    if (wSValue.length != wSLen) {
                        wFValue = new String[wSLen];

                        for (int j = 0; j < wSValue.length && j < wSLen; ++j) {
                            wFValue[j] = wSValue[j];
                        }
                    }

                    this.putStringArray(wKey, wFValue);
                    // wValue already ends with the last terminator, so only the '=' is added: with
                    // the '=' at 10 and 5 value bytes, parsing resumes at 16.
                    start = ind + wValue.length + 1;
                    continue;
                }

                // Any other key is plain text up to the next 0 or the array end and is stored as
                // type 'S', even when it holds a number; start then moves past the terminator.
                int wLen = this.stringLength(bytes, ind);
                String wValue = new String(this.extractBytes(bytes, ind, wLen), charset);
                this.putText(wKey, wValue);
                start = ind + wLen + 1;
            }

            // When key "43" is present, the byte array under "8" is replaced by its decompressed
            // form; if decompression fails, only a log line is written and the original bytes
            // stay.
            if (this.getStringValue("43") != null) {
                byte[] wValue = this.getByteArray("8");
                if (wValue != null) {
                    try {
                        wValue = ZlibUtil.decompress(wValue);
                        this.putBytes("8", wValue);
                    } catch (Exception ex) {
                        Log.e("Event unpack()", "decompreess error");
                    }
                }
            }

            return true;
        }
    }

    @Override
    public void setOption(int option) {
        this.putInt("5", option);
    }

    /**
     * Writes each string array as the marker "2=" with the element count and a 0, then key=, then
     * every element followed by a 0. Null or empty elements become a bare 0, and a null array is
     * skipped.
     */
    protected void writeStringArrays(ByteBuilder extraBytes, String charSet) throws UnsupportedEncodingException {
        for (int i = 0, n = this.keys.size(); i < n; ++i) {
            String wKey = (String) this.keys.get(i);
            int wInt = IntParser.parseOrDefault(wKey, -1);
            if ((wInt <= 100 || wInt >= 199) && wInt >= 0) {
                Character wType = (Character) this.typeMap.get(wKey);
                if (wType.charValue() == 65) {
                    String[] wValue = (String[]) this.valueMap.get(wKey);
                    if (wValue != null) {
                        extraBytes.writeBytes("2".getBytes());
                        extraBytes.writeByte(61);
                        extraBytes.writeBytes(String.valueOf(wValue.length).getBytes());
                        extraBytes.writeByte(0);
                        extraBytes.writeBytes(wKey.getBytes(charSet));
                        extraBytes.writeByte(61);

                        for (int j = 0; j < wValue.length; ++j) {
                            if (wValue[j] != null && !"".equals(wValue[j])) {
                                extraBytes.writeBytes(wValue[j].getBytes(charSet));
                            }
                            extraBytes.writeByte(0);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void putText(String key, String value) {
        if (this.keys.indexOf(key) >= 0) {
            Character wType = (Character) this.typeMap.get(key);
            if (wType != null && wType.charValue() != 83) {
                this.remove(key);
            }
        }
        if (this.keys.indexOf(key) < 0) this.keys.add(key);
        this.typeMap.put(key, 'S');
        this.valueMap.put(key, value);
    }

    @Override
    public byte[] toBytes() throws UnsupportedEncodingException {
        return this.serialize(utf8Charset);
    }

    /**
     * Returns the stored array only when the key has type 'R' (82); any other type or an absent
     * key gives null.
     */
    public byte[] getByteArray(String classType) {
        Character wType = (Character) this.typeMap.get(classType);
        return wType != null && wType.charValue() == 82 ? (byte[]) this.valueMap.get(classType) : null;
    }

    @Override
    public int getStatus() {
        return this.getInt("3");
    }

    /**
     * Integer and text entries are converted through their text, while absent keys and other types
     * give 0. Text that is not an int, including a null text value, throws ApiException wrapping
     * the cause.
     */
    public int getInt(String key) {
        int retValue = 0;
        Character wType = (Character) this.typeMap.get(key);
        if (wType != null && (wType.charValue() == 73 || wType.charValue() == 83)) {
            try {
                retValue = Integer.valueOf(this.valueMap.get(key).toString());
            } catch (Exception e) {
                throw new ApiException(e.getMessage(), e);
            }
        }

        return retValue;
    }

    @Override
    public void setFlags(int p) {
        this.putInt("12", p);
    }

    /**
     * Writes each byte array as the marker "1=" with its length and a 0, then key=, the raw bytes
     * and a 0; the length prefix is what lets parse copy bytes that contain 0 or '='.
     */
    protected void writeByteArrays(ByteBuilder extraBytes, String charSet) throws UnsupportedEncodingException {
        for (int i = 0, n = this.keys.size(); i < n; ++i) {
            String wKey = (String) this.keys.get(i);
            int wInt = IntParser.parseOrDefault(wKey, -1);
            if ((wInt <= 100 || wInt >= 199) && wInt >= 0) {
                Character wType = (Character) this.typeMap.get(wKey);
                if (wType.charValue() == 82) {
                    byte[] wValue = (byte[]) this.valueMap.get(wKey);
                    extraBytes.writeBytes("1".getBytes());
                    extraBytes.writeByte(61);
                    extraBytes.writeBytes(String.valueOf(wValue.length).getBytes());
                    extraBytes.writeByte(0);
                    extraBytes.writeBytes(wKey.getBytes(charSet));
                    extraBytes.writeByte(61);
                    extraBytes.writeBytes(wValue);
                    extraBytes.writeByte(0);
                }
            }
        }
    }

    @Override
    public String getHeaderText() {
        return this.getStringValue("20");
    }

    @Override
    public void setLevel(int p) {
        this.putInt("4", p);
    }

    public boolean containsKey(String key) {
        return this.keys.indexOf(key) != -1;
    }

    @Override
    public int getErrorCode() {
        return this.getInt("7");
    }

    public Object getRaw(String key) {
        return this.valueMap.get(key);
    }

    @Override
    public String getPrimaryText() {
        char wType = this.getType("19");
        String wRe;
        if ('I' == wType) {
            wRe = "" + this.getInt("19");
        } else {
            if ('S' == wType) {
                wRe = this.getStringValue("19");
                if (wRe != null) {
                    return wRe;
                }
            }

            wRe = "0";
        }

        return wRe;
    }

    /**
     * Deletes the key from all three structures together so they stay in step; an absent key is
     * ignored.
     */
    public void remove(String key) {
        int wIndex = this.keys.indexOf(key);
        if (wIndex >= 0) {
            this.keys.remove(wIndex);
            this.typeMap.remove(key);
            this.valueMap.remove(key);
        }

    }

    /**
     * Returns the type char ('I', 'S', 'R' or 'A'), or the char 0 when the key is absent.
     */
    public char getType(String key) {
        Character wType = (Character) this.typeMap.get(key);
        return wType != null ? wType.charValue() : 0;
    }

    @Override
    public int getVersion() {
        return this.getInt("11");
    }

    @Override
    public int getOption() {
        return this.getInt("5");
    }

    /**
     * Output groups are fixed: all scalars, then string arrays, then byte arrays, each group in
     * keys order. The pending record is not cleared here, so every call re-encodes it and
     * overwrites key "8".
     */
    public byte[] serialize(String charset) throws UnsupportedEncodingException {
        if (this.pendingMessage != null) {
            Codec wCodec = MessageBuilderFactory.create(1);
            wCodec.setRecord(this.pendingMessage);
            this.putBytes("8", wCodec.toBytes());
        }

        ByteBuilder extraBytes = new ByteBuilder(200);
        this.writeScalars(extraBytes, charset);
        this.writeStringArrays(extraBytes, charset);
        this.writeByteArrays(extraBytes, charset);
        return extraBytes.toByteArray();
    }

    /**
     * Raw bytes under key "8"; after parse they are already decompressed if key "43" was present.
     */
    public byte[] getCompressed() {
        return this.getByteArray("8");
    }

    @Override
    public int getFlags() {
        return this.getInt("12");
    }

    @Override
    public int getLevel() {
        return this.getInt("4");
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public EditableRecord toPacket() {
        Object wRe = null;
        Codec wCodec = MessageBuilderFactory.create(1);
        byte[] wValue = this.getCompressed();
        if (wValue != null) {
            wCodec.parse(wValue);
            wRe = wCodec.getRecord();
        }

        return (EditableRecord) wRe;
    }


}
