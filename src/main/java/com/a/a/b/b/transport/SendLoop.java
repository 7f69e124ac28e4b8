/*
 * Runs the socket channel's send thread, writing payloads from a lock-free queue to the socket.
 * enqueue adds a payload and notifies, and run polls the queue and waits on the lock while it is
 * empty. On a failed write, run returns the payload to the channel's pending list and sets
 * buffering, so later sends are parked and trigger a reconnect.
 */
package com.a.a.b.b.transport;

import android.util.Log;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SendLoop implements Runnable {

	final SocketChannel channel;
	private Object lock = null;
	private ConcurrentLinkedQueue queue = null;
	private boolean paused = false;

	protected SendLoop(SocketChannel socketChannel) {
		channel = socketChannel;
		lock = new Object();
		queue = new ConcurrentLinkedQueue();
		paused = false;
	}

	public void pause() {
		try {
			synchronized (lock) {
				lock.notifyAll();
			}
		} catch (IllegalThreadStateException e) {
			e.printStackTrace();
		}
		// Set after the notify; once paused, run keeps cycling without sending until running turns
		// false.
		paused = true;
	}

	/**
	 * 加入发送队列并唤醒发送线程
	 */
	public void enqueue(byte[] data) {
		if (data != null) {
			queue.add(data);
			try {
				synchronized (lock) {
					lock.notify();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		while (channel.running) {
			if (paused) {
				continue;
			}
			byte buff[] = (byte[]) queue.poll();
			// An empty queue waits for enqueue; checked again under the lock, so a notify sent
			// after the poll is not lost.
			if (buff == null) {
				try {
					synchronized (lock) {
						if (queue.isEmpty()) {
							lock.wait();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// 输出到socket
					channel.socket.getOutputStream().write(buff);
					// Written bytes are counted through addReceivedBytes.
					channel.service.addReceivedBytes((long) buff.length);
				} catch (IOException e) {
					channel.pending.add(buff);
					channel.buffering = true;
					Log.e(SocketChannel.TAG, "发送失败！");
					e.printStackTrace();
				}
			}
		}
	}
}
