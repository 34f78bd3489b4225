package com.nexus.proxy.wss;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/** A WebSocket client of the proxy that keeps what comes back, in order, until it is asked for. */
class WsClient extends WebSocketClient {
	final BlockingQueue<JSONObject> got = new LinkedBlockingQueue<JSONObject>();
	volatile boolean closed;

	WsClient(String url) throws Exception {
		super(new URI(url));
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Waits until the plain ws server started on that port, which binds in its own thread, accepts connections. */
	static void awaitListening(int port) throws Exception {
		for (int i = 0;; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				if (i == 100) throw e;
				Thread.sleep(50);
			}
		}
	}

	/**
	 * Connects, then waits a little before the first request. Java-WebSocket 1.3.0's server sets a
	 * connection back to read-only once a write has drained its queue, so a reply queued while its
	 * handshake answer is still being written can wait there until something else is sent.
	 */
	@Override
	public boolean connectBlocking() throws InterruptedException {
		boolean open = super.connectBlocking();
		Thread.sleep(100);
		return open;
	}

	/** Sends the message and returns the first reply with its fname and a result. */
	JSONObject ask(String message) throws Exception {
		send(message);
		String fname = (String) ((JSONObject) JSONValue.parse(message)).get("fname");
		JSONObject m;
		while ((m = next(fname, 5000)) != null && !m.containsKey("result"))
			;
		return m;
	}

	/** The first message with that fname (any, for null), keeping the others; null after ms. */
	JSONObject next(String fname, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		do {
			for (JSONObject m : got)
				if ((fname == null || fname.equals(m.get("fname"))) && got.remove(m))
					return m;
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	@Override
	public void onOpen(ServerHandshake handshakedata) {
	}

	@Override
	public void onMessage(String message) {
		got.add((JSONObject) JSONValue.parse(message));
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		closed = true;
	}

	@Override
	public void onError(Exception ex) {
	}
}
