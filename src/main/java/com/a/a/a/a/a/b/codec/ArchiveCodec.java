package com.a.a.a.a.a.b.codec;

import com.kv.client.sdk.impl.core.factory.RecordFactory;
import com.a.a.a.a.a.bytes.ByteBuilder;
import com.a.a.a.a.a.bytes.ByteUtil;
import com.a.a.a.b.io.Codec;
import com.a.a.a.b.model.EditableRecord;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wire format: one 0x21 byte, then table blocks back to back. Each block is a name ending in 0,
 * four 4-byte big-endian ints, column entries, then row values.
 */
public class ArchiveCodec implements Codec {
	private byte data[] = null;
	private boolean encoded = false;
	private boolean parsed = false;
	private EditableRecord record = null;

	/**
	 * 测量字符串长度
	 * 
	 * @param start
	 * @return 字符串长度（含结尾的 0）
	 */
	private int measureString(int start) {
		// Scans to the next 0 byte and counts it, so "ab\0" gives 3. With no 0 before the end the
		// read goes out of bounds, and parse catches that and returns false.
		int len = 0;
		while (data[start + len] != 0) {
			len++;
		}

		return len + 1;
	}

	private int readString(EditableRecord record, int start) {
		int len = measureString(start);
		try {
			// The terminator is left out of the text but counted in the return value, so the
			// caller steps past it.
			record.addColumnName(new String(data, start, len - 1, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			record.addColumnName(new String(data, start, len - 1));
		}

		return len;
	}

	/**
	 * Encode a EditableRecord to a byte array.
	 * @return If encoding succeed, returns byte array which holds the record
	 * data, or returns null.
	 */
	private byte[] encode(EditableRecord record) {
		// Returns null on any exception while writing, so a caller must check before using the
		// result.
		ByteBuilder builder = new ByteBuilder();
		String tableName = null;
		try {
			tableName = record.getTableName();
			// A null name and an empty name both come out as a single 0 byte.
			if (tableName == null || tableName.equals("")) {
				// ends name
				builder.writeByte(0);
			} else {
				// table name
				builder.writeBytes(tableName.getBytes("UTF-8"));
				// ends name
				builder.writeByte(0);
			}

			// Write column count.
			int cols = record.columnCount();
			builder.writeBytes(ByteUtil.toBytes(cols));

			// Write row count.
			int rows = record.size();
			builder.writeBytes(ByteUtil.toBytes(rows));

			// Reserved field, set 0 now; patched with the data size below.
			builder.writeBytes(ByteUtil.toBytes(0));

			// Reserved field, set 0 now.
			builder.writeBytes(ByteUtil.toBytes(0));

			// Write column names, column types.
			// Write column flags, column offset.
			for (int i = 1; i <= cols; i++) {
				// Column name(End by 00).
				String name = record.getColumnName(i);
				// Each column entry is its name, a 0, a 1-byte type, 4 flag bytes and a 1-byte
				// offset, which is the name length plus 7 bytes.
				builder.writeBytes(name.getBytes("UTF-8"));
				// Ends Column name.
				builder.writeByte(0);

				// Column Type.
				builder.writeByte(record.getColumnType(i));

				// Column flags.
				builder.writeBytes(ByteUtil.toBytes(Integer.MAX_VALUE));

				// Column offset.
				builder.writeByte(100);
			}

			// Rewinding makes every row get written, so the row count already in the header
			// matches the rows that follow.
			record.rewind();
			// Write row data, row by row, each row column by column.
			while (record.hasNextRow()) {
				record.nextRow();
				for (int i = 1; i <= cols; i++) {
					String name = record.getColumnName(i);
					// A blob is a 4-byte length, the bytes, then a 0. A null blob is written as
					// length 0.
					if (record.getColumnType(i) == 'R') {
						byte[] blob = record.getBytes(name);
						if (blob == null) {
							blob = new byte[0];
						}
						// length
						builder.writeBytes(ByteUtil.toBytes(blob.length));
						// blob
						builder.writeBytes(blob);
						// Ends ‘BLOB’ data.
						builder.writeByte(0);
					} else {
						// A null value is written as just the terminator, so it reads back as an
						// empty string.
						String value = record.getString(name);
						if (value != null) {
							// value
							builder.writeBytes(value.getBytes("UTF-8"));
						}
						// Ends String data.
						builder.writeByte(0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// Patches the size of the data following the 17-byte header.
		byte data[] = builder.toByteArray();
		// The size goes into the first reserved field, 9 bytes past the name. For the name "t" it
		// lands at offset 10 and holds the total length minus 18.
		if (tableName == null) {
			ByteUtil.writeInt(data.length - 17, data, 9);
		} else {
			ByteUtil.writeInt(data.length - tableName.getBytes().length - 17,
					data, tableName.getBytes().length + 9);
		}

		return data;
	}

	@Override
	public void setRecord(EditableRecord record) {
		// Clearing the flag makes the next toBytes encode this record rather than return cached
		// bytes.
		this.record = record;

		// Clears the encoded sign.
		this.encoded = false;
	}

	@Override
	public boolean parse(byte[] data) {
		// Reset first, so any early return leaves parsed false.
		parsed = false;

		this.data = data;
		if (data == null) {
			return false;
		}
		try {
			// The first byte is the delimiter '!'.
			int start = 0;
			// An empty array throws here and ends up as false through the catch below.
			if (data[start] != 0x21) {
				return false;
			}
			start++;
			// Blocks are read until the data runs out. Each one replaces this.record, so only the
			// last full block is kept.
			while (start < data.length) {
				EditableRecord record = RecordFactory.getInstance()
						.createRecord();

				// Table name, may be an empty string.
				start += readString(record, start);

				// t_column_number
				int cols = ByteUtil.readInt(data, start);
				start += 4;
				// t_record_number
				int rows = ByteUtil.readInt(data, start);
				start += 4;

				// Reserved field.
				int tableFlags = ByteUtil.readInt(data, start);
				start += 4;
				// Reserved field.
				int dataSize = ByteUtil.readInt(data, start);
				start += 4;

				// Column name and type.
				// (Ends with 0)
				List<Character> types = new ArrayList<Character>();
				for (int i = 0; i < cols; i++) {
					int len = measureString(start);
					String colName = null;
					try {
						colName = new String(data, start, len - 1, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
						colName = new String(data, start, len - 1);
					}

					start += len;

					// Type.1 byte.
					char type = (char) data[start];
					start++;

					// Column flags.4 byte int.
					int colFlag = ByteUtil.readInt(data, start);
					start += 4;

					// Column offset.
					int colOffset = ByteUtil.toUnsigned(data[start]);
					start++;// Move on.

					// The raw wire type is kept for reading rows. Only the type passed to putInt
					// maps 'C' to 'S' and 'I' to 'L'.
					types.add(type);

					if (type == 'C') {
						type = 'S';
					} else if (type == 'I') {
						type = 'L';
					}
					record.putInt(colName, type);
				}

				// Records. 1-starts.
				for (int i = 1; i <= rows; i++) {
					record.addRow();

					// Resolve each column by its type.
					for (int j = 1; j <= cols; j++) {
						// Column type.
						char type = types.get(j - 1);

						if ('R' == type) {
							// Blob length plus its ending 0.
							int storedLen = ByteUtil.readInt(data, start);
							start += 4;
							// Checks the stored length against the bytes left before copying.
							// Length 3 copies 3 bytes and advances 4, skipping the trailing 0.
							if (storedLen < 0 || storedLen > data.length - start) {
								return false;
							}
							int blobLen = storedLen + 1;
							// If is blob type,read data directly.
							byte[] val = new byte[blobLen - 1];
							System.arraycopy(data, start, val, 0, blobLen - 1);
							start += blobLen;

							record.setBytes(j, val);
						} else if ('C' == type) {
							// If is 'C' type,then this is an
							// one-byte column.
							byte[] val = new byte[1];
							System.arraycopy(data, start, val, 0, 1);

							// A 'C' value is read as one byte plus its terminator.
							start += 2;

							record.setString(j, String.valueOf((char) val[0]));
						} else {
							int valueLen = measureString(start);

							// Values are stored in UTF-8.
							byte[] strByte = new byte[valueLen - 1];
							System.arraycopy(data, start, strByte, 0,
									valueLen - 1);
							start += valueLen;

							record.setString(j, new String(strByte, "UTF-8"));
						}
					}
				}

				// Record parsed to record.
				this.record = record;
			}
		} catch (Exception e) {
			// A failure partway through keeps the record from the last complete block, or the
			// earlier one if none completed.
			e.printStackTrace();
			return false;
		}

		parsed = true;
		return parsed;
	}

	@Override
	public byte[] toBytes() {
		// Cached bytes are returned until setRecord clears the flag.
		if (encoded) {
			return data;
		} else {
			ByteBuilder builder = new ByteBuilder();
			// This leading 0x21 is the byte parse requires first.
			builder.writeByte(0x21);
			builder.writeBytes(encode(record));
			data = builder.toByteArray();
			encoded = true;
			return data;
		}
	}

	@Override
	public EditableRecord getRecord() {
		return record;
	}
}
