/*
 * Hands out a new, empty DatasetRecord on each createRecord call through one shared instance that
 * keeps no state of its own.
 */
package com.kv.client.sdk.impl.core.factory;

import com.a.a.a.b.model.EditableRecord;
import com.kv.client.sdk.impl.core.record.DatasetRecord;

public class RecordFactory {
	private static final RecordFactory instance = new RecordFactory();

	public static RecordFactory getInstance() {
		return instance;
	}

	public EditableRecord createRecord() {
		return new DatasetRecord();
	}
}
