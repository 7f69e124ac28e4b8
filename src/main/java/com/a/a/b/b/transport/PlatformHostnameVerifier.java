/*
 * Checks hostnames by rejecting null inputs and otherwise deferring to whatever default verifier
 * was installed when this one was constructed.
 */
package com.a.a.b.b.transport;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PlatformHostnameVerifier implements HostnameVerifier {
	final HttpsChannel channel;
	// the default verifier that was installed before this one
	private final HostnameVerifier platform;

	PlatformHostnameVerifier(HttpsChannel httpsChannel) {
		channel = httpsChannel;
		platform = HttpsURLConnection.getDefaultHostnameVerifier();
	}

	@Override
	public boolean verify(String hostName, SSLSession session) {
		if (platform == null || hostName == null || session == null) {
			// Also returns false when no default verifier existed, so in that case every host is
			// rejected.
			return false;
		}
		return platform.verify(hostName, session);
	}
}
