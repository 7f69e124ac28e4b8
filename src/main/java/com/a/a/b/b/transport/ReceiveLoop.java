/*
 * Runs the socket channel's receive thread: it connects, flushes queued payloads, then reads
 * header-framed packets and passes them to the service. It shares the channel's buffering flag and
 * pending list with SendLoop and SocketChannel. While buffering is true it sleeps on its lock
 * until wakeUp or wakeAll, then tries flushQueue again. The primary flag decides whether
 * flushQueue reconnects or discards the queue.
 */
package com.a.a.b.b.transport;

import com.a.a.b.a.packet.PacketHeader;
import java.io.IOException;

public class ReceiveLoop implements Runnable {
	final SocketChannel channel;
	private Object lock = null;
	private boolean woken = false;
	boolean primary = false;

	public ReceiveLoop(SocketChannel s) {
		channel = s;
		lock = new Object();
		primary = false;
	}

	final void flushQueue() {
		if (primary) {
			// 建立主连接
			channel.buffering = !channel.connect();
			if (!channel.buffering) {
				channel.service.canHandle(ReceiveLoop.this);
			}
			// 连接发生改变回调
			channel.service.onConnectivityChanged(channel.buffering ? false : true);
		} else {
			// 清空待发送队列
			channel.buffering = true;
			while (channel.pending.size() > 0) {
				channel.pending.remove(0);
			}
		}
		if (!channel.buffering) {
			// The count is taken first so only payloads queued before the loop are sent; with
			// buffering now false, sendRaw passes each one to the sender.
			int c = channel.pending.size();
			for (int i = 0; i < c; i++) {
				byte[] p = (byte[]) channel.pending.remove(0);
				channel.sendRaw(p);
			}
		}
	}

	public void wakeUp() {
		synchronized (lock) {
			woken = true;
			lock.notify();
		}
	}

	public void wakeAll() {
		try {
			synchronized (lock) {
				woken = true;
				lock.notifyAll();
			}
		} catch (IllegalThreadStateException e) {
			e.printStackTrace();
		}
		// Cleared here, so later flushQueue calls empty the pending list instead of reconnecting.
		primary = false;
	}

	// 开启缓存通道
	public void enableBuffering() {
		channel.buffering = true;
	}

	public byte[] readPacket() throws IOException {
		byte[] b = new byte[4];
		channel.readFully(b, 0, 4);
		int l = PacketHeader.readLength(b);
		// 长度大于50k
		if (l > 51200) {
			wakeAll();
			throw new IOException("报文长度超出限制！");
		}
		byte[] P = null;
		if (l > 0) {
			P = new byte[l];
			channel.readFully(P, 0, l);
		} else if (l < 0) {
			// A bad check byte returns null and sets buffering, so run stops reading and waits.
			enableBuffering();
		} else {
			P = null;
		}
		return P;
	}

	public void receivePacket() throws IOException {
		byte[] packet = readPacket();
		if ((channel.service != null) && (packet != null)) {
			channel.service.addSentBytes((long) (packet.length + 4));
			channel.service.receiveBytes(packet, 0);
		}
	}

	@Override
	public void run() {
		flushQueue();
		while (channel.running) {
			if (channel.buffering) {
				try {
					synchronized (lock) {
						// 接收线程暂时冻结
						if (!woken) {
							// The woken flag keeps a wake sent before this wait from being lost.
							lock.wait();
						}
						woken = false;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 输出通道队列中的数据
				flushQueue();
				continue;
			} else {
				try {
					receivePacket();
				} catch (IOException ex) {
					channel.buffering = true;
					channel.service.handleClose();
				} catch (IllegalMonitorStateException e2) {
					channel.buffering = true;
					channel.service.handleClose();
				}
			}
		}
	}
}
