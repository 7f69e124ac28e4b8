package com.app.sdk.net.api.connection;

import com.welvatra.sdk.client.api.message.Message2;

/**
 * Receives the reply (or the local error message) of one request.
 */
public abstract class ResultListener {
	/**
	 * Called with either the reply or the local error message, never with an exception.
	 */
	public abstract void onPacket(Message2 packet);
}
