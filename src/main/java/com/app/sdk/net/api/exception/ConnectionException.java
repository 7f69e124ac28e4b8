/*
 * Checked exception thrown by connect and by setting the connection type.
 */
package com.app.sdk.net.api.exception;

public class ConnectionException extends Exception {
	public ConnectionException(String message) {
		super(message);
	}
}
