/*
 * Adapts the listener callback to an Android Handler: each packet is posted as a Message with the
 * packet in obj, and is dropped while no handler is set.
 */
package com.app.sdk.net.client.connection;

import android.os.Handler;
import android.os.Message;

import com.app.sdk.net.api.connection.ResultListener;
import com.welvatra.sdk.client.api.message.Message2;

public class HandlerListener extends ResultListener {

	private Handler handler = null;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onPacket(Message2 packet) {
		if (handler != null) {
			Message m = new Message();
			m.obj = packet;
			handler.sendMessage(m);
		}
	}
}
