/*
 * Checks certificate trust by delegating to the first X509 trust manager from the platform's
 * default factory, found once in the constructor. When none can be obtained, every client and
 * server check throws and no issuers are accepted.
 */
package com.a.a.b.b.transport;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PlatformTrustManager implements X509TrustManager {
	final HttpsChannel channel;
	// the system's default trust manager that performs the actual checks
	private final X509TrustManager platform;

	PlatformTrustManager(HttpsChannel httpsChannel) {
		channel = httpsChannel;
		platform = findPlatformTrustManager();
	}

	private static X509TrustManager findPlatformTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		// Null when the factory fails or yields no X509TrustManager; the methods below check for
		// that.
		return null;
	}

	public X509Certificate[] getAcceptedIssuers() {
		return platform != null ? platform.getAcceptedIssuers()
				: new X509Certificate[0];
	}

	public void checkClientTrusted(X509Certificate[] chain,
			String authType) throws CertificateException {
		if (platform == null) {
			throw new CertificateException("No trust manager available");
		}
		platform.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain,
			String authType) throws CertificateException {
		// Any CertificateException from the platform propagates and aborts the TLS handshake.
		if (platform == null) {
			throw new CertificateException("No trust manager available");
		}
		platform.checkServerTrusted(chain, authType);
	}
}
