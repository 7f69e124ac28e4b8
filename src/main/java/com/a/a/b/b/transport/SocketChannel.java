/*
 * Carries packets over one long-lived socket, using a receive thread (ReceiveLoop) that connects
 * and reads and a send thread (SendLoop) that writes. start launches both threads, and send frames
 * a message with the 4-byte header. sendRaw either queues the payload to the sender or, while
 * buffering, parks it in pending and asks the receive thread to reconnect. buffering starts true,
 * so payloads sent before the first connect wait in pending until flushQueue sends them.
 */
package com.a.a.b.b.transport;

import android.util.Log;
import com.a.a.a.b.io.Archive;
import com.app.sdk.net.client.connection.NetworkService;
import com.a.a.b.a.net.NetworkUtil;
import com.a.a.b.a.packet.PacketHeader;
import com.welvatra.sdk.client.api.message.Message2;
import com.app.sdk.net.api.connection.ProtocolHandler;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * 通过socket连接发送报文
 */
public class SocketChannel extends ProtocolHandler {

	protected Socket socket = null;
	protected ReceiveLoop receiver = null;
	protected SendLoop sender = null;
	// 是否缓存通道
	protected boolean buffering = true;

	public SocketChannel(NetworkService service) {
		super(service);
	}

	@Override
	public void send(Object packet) {
		// 判断对象是否为message对象
		if (packet instanceof Message2) {
			Message2 mac2 = Message2.class.cast(packet);
			byte[] encoded = null;
			try {
				byte[] arr = ((Archive) mac2).toBytes();
				encoded = new byte[4 + arr.length];
				System.arraycopy(arr, 0, encoded, 4, arr.length);
				System.arraycopy(PacketHeader.encodeLength(arr.length), 0,
						encoded, 0, 4);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "发送失败！！");
			}
			// If serialization failed, encoded is null and sendRaw ignores it.
			sendRaw(encoded);
		}
	}

	@Override
	public void sendRaw(byte[] payload) {

		if (payload != null) {
			//判断缓冲通道是否存在
			if (buffering) {
				// 存在
				pending.add(payload);
				restart();
			} else {
				// 否则写入socket
				sender.enqueue(payload);
			}
		}
	}

	/**
	 * 读取流
	 */
	protected void readFully(byte[] arr, int offset, int length)
			throws IOException {
		int received;
		int total = 0;
		while (total != length) {
			if (socket == null) {
				throw new IOException("连接不存在！");
			}
			InputStream in = socket.getInputStream();
			received = 0;
			try {
				received = in.read(arr, offset, length - offset);
			} catch (SocketTimeoutException e) {
				// Reads time out every 1000 ms; each timeout runs the service's timeout checks and
				// retries with nothing added to the total.
				service.checkTimeouts();
			}
			total += received;
			offset += received;
			// End of stream (-1) raises an IOException, which the receive loop turns into
			// handleClose.
			if (received == -1) {
				throw new IOException("连接已经关闭！");
			}
		}
	}

	@Override
	public boolean stop() {
		running = false;
		if (receiver != null) {
			receiver.wakeAll();
		}
		if (sender != null) {
			sender.pause();
		}
		closeSocket();
		return true;
	}

	@Override
	public void restart() {
		closeSocket();
		// Called on the receive thread, a wakeUp would reach no waiter, so that thread reconnects
		// at once through flushQueue.
		if (!"recieve_thread".equals(Thread.currentThread().getName())) {
			receiver.wakeUp();
		} else {
			receiver.flushQueue();
		}
	}

	public void closeSocket() {
		if (socket != null && socket.isConnected()) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(TAG, "关闭失败！");
			}
		}
	}

	@Override
	public void start() {
		// 初始化 recieve_thread 接收线程,维持长连接
		if (receiver == null) {
			receiver = new ReceiveLoop(SocketChannel.this);
			// Only this loop is primary, so only it reconnects in flushQueue.
			receiver.primary = true;
			Thread rt = new Thread(receiver);
			rt.setName("recieve_thread");
			rt.start();
		}
		// 初始化 send_thread 发送线程
		if (sender == null) {
			sender = new SendLoop(SocketChannel.this);
			Thread st = new Thread(sender);
			st.setName("send_thread");
			st.start();
		}
	}

	/**
	 * 建立连接
	 */
	protected boolean connect() {
		boolean connected = false;
		if (NetworkUtil.isNetworkAvailable()) {
			// 建立连接
			socket = new Socket();
			try {
				InetSocketAddress sa = new InetSocketAddress(
						serverAddress.getHost(),
						serverAddress.getBackupPort());
				socket.connect(sa, serverAddress.getTimeout());
				// 接受的最大超时时间
				socket.setSoTimeout(1000);// 毫秒
			} catch (IOException e) {
				// Any connect failure returns false, which leaves the channel buffering.
				return connected;
			}
			if (socket.isConnected()) {
				connected = true;
			}
		}
		return connected;
	}
}
