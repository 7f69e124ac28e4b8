/*
 * Records one outstanding request: its id, listener, creation time and timeout, plus whether a
 * result was already delivered. NetworkService uses these to match replies to requests and to
 * expire them.
 */
package com.app.sdk.net.client.connection;

import com.app.sdk.net.api.connection.ResultListener;

final class PendingRequest {

	final NetworkService owner;
	Integer requestId;
	ResultListener listener;
	boolean sent;
	int timeout;
	// 请求创建的时间
	long timestamp;

	public PendingRequest(final NetworkService owner) {
		this.owner = owner; // 所有者

		sent = false;
		timestamp = System.currentTimeMillis(); // 请求创建的时间
		timeout = 0;
		timestamp = System.currentTimeMillis();
	}

	@Override
	public boolean equals(Object anObject) {
		return anObject.hashCode() == requestId.intValue();
	}

	@Override
	public int hashCode() {
		return requestId;
	}
}
