/*
 * Sends each packet to the server as its own HTTP POST to /macs by handing the framed bytes to an
 * HttpRequestTask on a thread pool. configure builds the URL, start creates the pool and stop
 * discards it, so sends only work between start and stop.
 */
package com.a.a.b.b.transport;

import com.a.a.a.b.io.Archive;
import com.welvatra.sdk.client.impl.config.ServerAddress;
import com.app.sdk.net.client.connection.NetworkService;
import com.a.a.b.a.packet.PacketHeader;
import com.welvatra.sdk.client.api.message.Message2;
import com.app.sdk.net.api.connection.ProtocolHandler;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpChannel extends ProtocolHandler {
	URL url = null;
	ThreadPoolExecutor executor = null;

	public HttpChannel(NetworkService service) {
		super(service);
		// This static call sets the Content-Type on every HttpURLConnection the process opens
		// later, not only on this channel's connections.
		HttpURLConnection.setDefaultRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
	}

	@Override
	public void configure(ServerAddress address) {
		try {
			url = new URL("http://" + address.getHost() + ":" + address.getPort()
					+ "/macs");
		} catch (MalformedURLException e) {
			// A bad address leaves the previous URL in place.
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
				// The frame is the 4-byte length header followed by the serialized message, so a
				// 10-byte message becomes 14 bytes.
				encoded_packet = new byte[4 + l.length];
				System.arraycopy(l, 0, encoded_packet, 4, l.length);
				System.arraycopy(PacketHeader.encodeLength(l.length), 0,
						encoded_packet, 0, 4);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			HttpRequestTask task = new HttpRequestTask(HttpChannel.this,
					encoded_packet);
			task.setRequestId(message.getRequestId());
			executor.execute(task);
		}
	}

	@Override
	public void sendRaw(byte[] payload) {
		HttpRequestTask task = new HttpRequestTask(HttpChannel.this, payload);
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
		// At most 6 threads and 20 queued tasks; when the queue is full, the oldest waiting task
		// is dropped without running, so its request never gets a completeRequest call.
		executor = new ThreadPoolExecutor(3, 6, 5L, TimeUnit.SECONDS,
				new ArrayBlockingQueue(20),
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}
}
