/*
 * Runs one HTTP exchange for a framed payload on a pool thread. It checks the network, posts the
 * bytes to the owner's URL and reads the whole reply. It then either passes a correctly framed
 * body to the service or reports a numbered error through completeRequest for this task's request
 * id.
 */
package com.a.a.b.b.transport;

import com.welvatra.sdk.client.impl.config.NetConfig;
import com.a.a.b.a.net.NetworkUtil;
import com.a.a.b.a.packet.PacketHeader;
import com.app.sdk.net.api.error.ErrorMessages;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

class HttpRequestTask implements Runnable {
	final HttpChannel owner;
	private byte[] payload = null;
	/**
	 * Stays 0 when the task comes from sendRaw, which sets no id.
	 */
	private int requestId = 0;

	public HttpRequestTask(HttpChannel httpChannel, byte[] target) {
		owner = httpChannel;
		payload = target;
	}

	public void setRequestId(int rid) {
		requestId = rid;
	}

	@Override
	public void run() {
		if (!NetworkUtil.isNetworkAvailable()) {
			owner.service.completeRequest(requestId, -104,
					ErrorMessages.getMessage(-104));
		} else {
			// SocketTimeoutException is an IOException, so its catch has to come first; timeouts
			// outside the two inner handlers report -102 and other I/O failures report -105.
			try {
				HttpURLConnection connection = (HttpURLConnection) owner.url
						.openConnection();
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Length",
						String.valueOf(payload.length));
				// The read timeout comes from the configured connect timeout; connecting itself
				// gets a fixed 5000 ms.
				connection.setReadTimeout(NetConfig.getInstance().getConnectTimeout());
				connection.setConnectTimeout(5000);

				OutputStream output;
				try {
					// A timeout while connecting marks the service offline and reports -103.
					output = connection.getOutputStream();
				} catch (SocketTimeoutException e) {
					owner.service.onConnectivityChanged(false);
					owner.service.completeRequest(requestId, -103,
							ErrorMessages.getMessage(-103));
					return;
				}
				output.write(payload);
				output.flush();
				owner.service.addReceivedBytes((long) payload.length);

				int code;
				try {
					code = connection.getResponseCode();
				} catch (SocketTimeoutException e) {
					owner.service.completeRequest(requestId, -102,
							ErrorMessages.getMessage(-102));
					return;
				}

				if (code == 200) {
					ByteArrayOutputStream received = new ByteArrayOutputStream(65536);
					InputStream input = connection.getInputStream();
					try {
						byte[] buffer = new byte[65536];
						int count;
						do {
							count = input.read(buffer);
							if (count <= 0) {
								break;
							}
							received.write(buffer, 0, count);
						} while (true);
					} catch (Exception e) {
						// A failed read keeps the bytes received so far, and the frame check below
						// decides what happens to them.
						e.printStackTrace();
					} finally {
						input.close();
					}

					byte[] response = received.toByteArray();
					owner.service.addSentBytes((long) response.length);
					int length = PacketHeader.readLengthAt(response, 0);
					// Only a reply whose header length matches its size is accepted: 104 bytes
					// with a header length of 100 pass, and delivery starts after the 4-byte
					// header.
					if (response.length == length + 4) {
						owner.service.receiveBytes(response, 4);
					} else {
						owner.service.completeRequest(requestId, -1, "数据内容非T2业务报文");
					}
				} else {
					String message = connection.getResponseMessage();
					owner.service.completeRequest(requestId, code, message);
				}
			} catch (SocketTimeoutException e) {
				owner.service.completeRequest(requestId, -102,
						ErrorMessages.getMessage(-102));
			} catch (IOException e) {
				owner.service.completeRequest(requestId, -105,
						ErrorMessages.getMessage(-105));
			}
		}
	}
}
