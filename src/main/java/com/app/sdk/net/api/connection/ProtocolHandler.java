/*
 * Holds the state one transport shares with its subclass: the owning service, the current server
 * address, a running flag and a synchronized queue of frames sent before the connection is up.
 * configure stores the address and calls start only when not yet running. switchEndpoint only
 * replaces the address.
 */
package com.app.sdk.net.api.connection;

import com.app.sdk.net.client.connection.NetworkService;
import com.welvatra.sdk.client.impl.config.ServerAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the transports (socket, HTTP, HTTPS) that NetworkService drives.
 */
@SuppressWarnings({ "rawtypes" })
public abstract class ProtocolHandler {
	public static String TAG = "ProtocolHandler";
	public NetworkService service;
	public boolean running = false;
	/** Frames waiting for the connection. */
	public List pending = Collections.synchronizedList(new ArrayList());
	protected ServerAddress serverAddress;

	public ProtocolHandler(NetworkService service) {
		this.service = service;
	}

	public void configure(ServerAddress address) {
		serverAddress = address;
		// running is set before start, so a later configure only updates the address.
		if (!running) {
			running = true;
			start();
		}
	}

	public void switchEndpoint(ServerAddress address) {
		serverAddress = address;
	}

	public void shutdown() {
		stop();
	}

	public abstract void send(Object packet);

	public abstract void sendRaw(byte[] payload);

	public abstract boolean stop();

	public abstract void restart();

	public abstract void start();
}
