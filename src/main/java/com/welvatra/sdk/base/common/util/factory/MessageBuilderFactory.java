package com.welvatra.sdk.base.common.util.factory;

import com.a.a.a.a.a.b.codec.ArchiveCodec;
import com.a.a.a.b.io.Codec;

public class MessageBuilderFactory {
	/**
	 * @param type 1: the dataset codec of message key "8".
	 */
	public static Codec create(int type) {
		// type is not read; every call returns a new ArchiveCodec.
		return new ArchiveCodec();
	}
}
