package com.a.a.b.b.transport;

import com.app.sdk.net.client.connection.NetworkService;

/**
 * Connection type 0: the plain HTTP transport.
 */
public class HttpProtocol extends HttpChannel {
	/**
	 * Adds nothing to HttpChannel; type 0 only gets its own class.
	 */
	public HttpProtocol(NetworkService service) {
		super(service);
	}
}
