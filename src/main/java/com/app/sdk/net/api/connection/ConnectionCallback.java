/*
 * Told when a connect attempt ends, with its outcome, and when the connection closes.
 */
package com.app.sdk.net.api.connection;

public interface ConnectionCallback {
	void onConnect(AbstractConnection connection, boolean connected);

	void onClose(AbstractConnection connection);
}
