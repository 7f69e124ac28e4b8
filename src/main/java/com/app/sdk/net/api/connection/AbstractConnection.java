/*
 * Declares a server connection: choose a transport type, give it one or more endpoints and a
 * status callback, connect, then send messages whose replies go to a Handler or a ResultListener.
 * The default methods are aliases. setServerAddress adds an endpoint, and setCallback sets the
 * connection callback. setConnectTimeout and setMode both just set the connection type, so the int
 * they take is a type, not a time.
 */
package com.app.sdk.net.api.connection;

import android.os.Handler;

import com.app.sdk.net.api.exception.ConnectionException;
import com.welvatra.sdk.client.api.message.Message2;
import com.welvatra.sdk.client.impl.config.ServerAddress;

import java.util.List;

/**
 * A connection to the app's server; ConnectionFactory hands out NetworkService under this type.
 */
public interface AbstractConnection {
	void connect() throws ConnectionException;

	void close();

	/** 0 HttpProtocol, 1 socket, 2 HTTP, 3 HTTPS. */
	void setConnectionType(int type) throws ConnectionException;

	void addEndpoint(ServerAddress endpoint);

	void setEndpoints(List endpoints);

	void setConnectionCallback(ConnectionCallback callback);

	void send(Message2 request, Handler handler);

	void send(Message2 request, ResultListener listener);

	default void setServerAddress(ServerAddress endpoint) { addEndpoint(endpoint); }

	default void setConnectTimeout(int type) throws ConnectionException { setConnectionType(type); }

	default void setMode(int type) throws ConnectionException { setConnectionType(type); }

	default void setCallback(ConnectionCallback callback) { setConnectionCallback(callback); }
}
