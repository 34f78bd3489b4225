/*
 * WebSocket server that passes every client event to one WssManager. Opening a connection hands
 * the manager the server's connection collection. Text messages go to setMessage. Close and error
 * drop the connection's session. Only the second constructor starts the manager's run loop on its
 * own thread. The first one turns on the library's debug output instead.
 */
package com.nexus.proxy.wss;

import com.nexus.capi.core.log.Logger;
import com.nexus.proxy.link.NXcapiService;

import java.net.InetSocketAddress;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class WssService extends WebSocketServer {

	private WssManager manager;

	public WssService(NXcapiService.LINK_MODE mode, String hosts, int wPort,
			String appName) {
		super(new InetSocketAddress(wPort));
		manager = new WssManager(mode, hosts, appName, "");
		WebSocketImpl.DEBUG = true;
	}

	public WssService(NXcapiService.LINK_MODE mode, String hosts, int wport,
			String appName, String uuid) {
		// The second argument is the library's decoder thread count.
		super(new InetSocketAddress(wport), 10);
		manager = new WssManager(mode, hosts, appName, uuid);
		new Thread(manager).start();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		System.out.println("onOpen!!!!!!!host:"+ conn.getRemoteSocketAddress());
		Logger.instance().LogMessage(
				Logger.LOG1,this.getClass().getSimpleName(),
				"onOpen!!!!!!!!host:"
						+ conn.getRemoteSocketAddress());
		// Refreshed on every open. The manager keeps only the latest collection it was given.
		manager.conns(connections());

	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		System.out.println("onClose!!!!!!!host:"+ conn.getRemoteSocketAddress());
		Logger.instance().LogMessage(
				Logger.LOG1,this.getClass().getSimpleName(),
				"onClose!!!!!!!host:" + conn.getRemoteSocketAddress());
		// A connection that never logged in gets BAD_LOGIN back, and that result is ignored.
		manager.remove(conn);

	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		manager.setMessage(conn, message);
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		System.out.println("onError!!!!!!");
		Logger.instance().LogExceptionMessage(Logger.LOG1,
				this.getClass().getSimpleName(), ex);
		// The library passes a null conn for errors that belong to no single connection.
		if (conn != null) {
			manager.remove(conn);
		}

	}

}
