package com.welvatra.sdk.client.api.message;

import com.a.a.a.b.io.Archive;
import com.a.a.a.b.model.EditableRecord;

import java.io.UnsupportedEncodingException;

/**
 * One TLV message of the socket stack (request, reply, ping or pong).
 * The default methods are the other names its callers use for the same fields.
 */
public interface Message2 extends Archive {
	int confirmPending();

	String getStringValue(String tag);

	void setErrorCode(int p);

	void setPendingMessage(EditableRecord p);

	void putInt(String key, int value);

	void setHeaders(String p1, String p2);

	void parse(byte[] bytes, int extraBytes) throws UnsupportedEncodingException;

	void setOption(int option);

	void putText(String key, String value);

	byte[] toBytes() throws UnsupportedEncodingException;

	/** Packet kind, key "3": 0 request, 1 reply, 2 ping, 3 pong. */
	int getStatus();

	void setFlags(int p);

	String getHeaderText();

	void setLevel(int p);

	/** Key "7", 0 = OK. */
	int getErrorCode();

	String getPrimaryText();

	/** Request id, key "11". */
	int getVersion();

	int getOption();

	int getFlags();

	int getLevel();

	int getCount();

	EditableRecord toPacket();

	// Archive
	default void readFrom(byte[] buffer, int start) throws UnsupportedEncodingException { parse(buffer, start); }
	/**
	 * lookup and getField both read getStringValue; putEntry and putField both write putText.
	 */
	default String lookup(String key) { return getStringValue(key); }
	default int count() { return getCount(); }
	default void putEntry(String key, String value) { putText(key, value); }
	/**
	 * putByte sets the error code, and putString sets the headers rather than an entry.
	 */
	default void putByte(int value) { setErrorCode(value); }
	default void putString(String key, String value) { setHeaders(key, value); }

	// NetworkService and channels
	default int getType() { return getOption(); }
	/**
	 * getType and getActivityCode both read the option, and getCategory and getMessageCode both
	 * read the level, so each pair always agrees.
	 */
	default void setType(int p) { setOption(p); }
	default int getCategory() { return getLevel(); }
	default void setCategory(int p) { setLevel(p); }
	/**
	 * The sub type is the packet kind (getStatus), the serial number is the flags, and the timeout
	 * is the count.
	 */
	default int getSubType() { return getStatus(); }
	default int getRequestId() { return getVersion(); }
	default int getSerialNumber() { return getFlags(); }
	default void setSerialNumber(int p) { setFlags(p); }
	default int getTimeout() { return getCount(); }
	default String getField(String key) { return getStringValue(key); }
	default void putField(String key, String value) { putText(key, value); }

	// request builders and reply handlers
	default void setRecord(EditableRecord record) { setPendingMessage(record); }
	default EditableRecord getDataset() { return toPacket(); }
	default int getMessageCode() { return getLevel(); }
	default int getActivityCode() { return getOption(); }
	default String getReturnMessage() { return getHeaderText(); }
}
