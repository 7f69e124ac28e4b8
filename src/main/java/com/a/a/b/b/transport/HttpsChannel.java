/*
 * Sends each packet as its own HTTPS POST to /macs on the server's extra port by handing the
 * framed bytes to an HttpsRequestTask on a thread pool. The constructor installs, for the whole
 * process, a TLS socket factory and a hostname verifier that defer to the platform's own checks.
 * configure builds the URL, start creates the pool and stop discards it, so sends only work
 * between start and stop.
 */
package com.a.a.b.b.transport;

import com.a.a.a.b.io.Archive;
import com.welvatra.sdk.client.impl.config.ServerAddress;
import com.app.sdk.net.client.connection.NetworkService;
import com.a.a.b.a.packet.PacketHeader;
import com.welvatra.sdk.client.api.message.Message2;
import com.app.sdk.net.api.connection.ProtocolHandler;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

public class HttpsChannel extends ProtocolHandler {
	URL url = null;
	ThreadPoolExecutor executor = null;
	private X509TrustManager trustManager = null;
	private HostnameVerifier hostnameVerifier = null;

	public HttpsChannel(NetworkService service) {
		super(service);
		SSLContext context = null;
		trustManager = new PlatformTrustManager(this);
		// The verifier is built before setDefaultHostnameVerifier runs, so it captures the earlier
		// default; a second HttpsChannel would capture the first channel's verifier and delegate
		// through it.
		hostnameVerifier = new PlatformHostnameVerifier(this);
		try {
			context = SSLContext.getInstance("TLS");
			context.init(null, new X509TrustManager[] { trustManager },
					new SecureRandom());
		} catch (GeneralSecurityException e) {
		}
		// If TLS setup failed, context stays null and the existing default socket factory is kept.
		if (context != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(context
					.getSocketFactory());
		}
		HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
		HttpsURLConnection.setDefaultRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
	}

	@Override
	public void configure(ServerAddress address) {
		try {
			// Uses getExtraPort, not the port the plain HTTP channel uses.
			url = new URL("https://" + address.getHost() + ":" + address.getExtraPort()
					+ "/macs");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		super.configure(address);
	}

	@Override
	public void send(Object packet) {
		if (packet instanceof Object) {
			Message2 message = Message2.class.cast(packet);
			byte[] encoded_packet = null;
			try {
				byte[] l = ((Archive) message).toBytes();
				encoded_packet = new byte[4 + l.length];
				System.arraycopy(l, 0, encoded_packet, 4, l.length);
				System.arraycopy(PacketHeader.encodeLength(l.length), 0,
						encoded_packet, 0, 4);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			HttpsRequestTask task = new HttpsRequestTask(HttpsChannel.this,
					encoded_packet);
			task.setRequestId(message.getRequestId());
			executor.execute(task);
		}
	}

	@Override
	public void sendRaw(byte[] payload) {
		HttpsRequestTask task = new HttpsRequestTask(HttpsChannel.this, payload);
		executor.execute(task);
	}

	@Override
	public boolean stop() {
		running = false;
		shutdownExecutor();
		return true;
	}

	@Override
	public void restart() {
		configure(serverAddress);
	}

	public void shutdownExecutor() {
		executor.shutdownNow();
		executor = null;
	}

	@Override
	public void start() {
		// 3 core threads, 6 at most and 20 queue slots; when the queue is full,
		// DiscardOldestPolicy drops the oldest waiting task, whose request then never completes.
		executor = new ThreadPoolExecutor(3, 6, 5L, TimeUnit.SECONDS,
				new ArrayBlockingQueue(20),
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}
}
