/*
 * Runs one HTTPS exchange for a framed payload on a pool thread. It checks the network, posts the
 * bytes to the channel's URL and reads the whole reply. It then either delivers a correctly framed
 * body to the service or reports a numbered error through completeRequest.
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
import java.net.SocketTimeoutException;
import javax.net.ssl.HttpsURLConnection;

class HttpsRequestTask implements Runnable {
	final HttpsChannel channel;
	private byte[] payload = null;
	/**
	 * Stays 0 unless setRequestId runs, which sendRaw skips.
	 */
	private int requestId = 0;

	public HttpsRequestTask(HttpsChannel httpsChannel, byte[] target) {
		channel = httpsChannel;
		payload = target;
	}

	public void setRequestId(int rid) {
		requestId = rid;
	}

	@Override
	public void run() {
		if (!NetworkUtil.isNetworkAvailable()) {
			channel.service.completeRequest(requestId,
					-104, ErrorMessages.getMessage(-104));
		} else {
			// SocketTimeoutException is an IOException, so its catch has to precede the
			// IOException one; timeouts outside the two inner handlers report -102.
			try {
				HttpsURLConnection connection = (HttpsURLConnection) channel.url
						.openConnection();
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Length",
						String.valueOf(payload.length));
				// Reads wait as long as the configured connect timeout; connecting waits a fixed
				// 5000 ms.
				connection.setReadTimeout(NetConfig.getInstance().getConnectTimeout());
				connection.setConnectTimeout(5000);

				OutputStream output;
				try {
					// Here a connect timeout marks the service offline and reports -105, and any
					// other I/O failure reports -103 in the outer handler, the reverse of the
					// codes in the HTTP task.
					output = connection.getOutputStream();
				} catch (SocketTimeoutException e) {
					channel.service.onConnectivityChanged(false);
					channel.service.completeRequest(requestId,
							-105, ErrorMessages.getMessage(-105));
					return;
				}
				output.write(payload);
				output.flush();
				channel.service.addReceivedBytes((long) payload.length);

				int code;
				try {
					code = connection.getResponseCode();
				} catch (SocketTimeoutException e) {
					channel.service.completeRequest(requestId,
							-102, ErrorMessages.getMessage(-102));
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
						// A failed read keeps what already arrived, and the frame check below
						// decides what happens to it.
						e.printStackTrace();
					} finally {
						input.close();
					}

					byte[] response = received.toByteArray();
					channel.service.addSentBytes((long) response.length);
					int length = PacketHeader.readLengthAt(response, 0);
					// The body must be exactly the header length plus 4: 68 bytes with a header
					// length of 64 pass and are delivered from offset 4, and anything else reports
					// -1.
					if (response.length == length + 4) {
						channel.service.receiveBytes(response, 4);
					} else {
						channel.service.completeRequest(requestId, -1, "数据内容非T2业务报文");
					}
				} else {
					String message = connection.getResponseMessage();
					channel.service.completeRequest(requestId, code, message);
				}
			} catch (SocketTimeoutException e) {
				channel.service.completeRequest(requestId,
						-102, ErrorMessages.getMessage(-102));
			} catch (IOException e) {
				channel.service.completeRequest(requestId,
						-103, ErrorMessages.getMessage(-103));
			}
		}
	}
}
