/*
 * Holds the state for one logged-in client. It keeps the connection, its remote address, and the
 * device ids it watches, with no duplicates. It also keeps the request text to forward, an ssid
 * and a last-alive time. getKey turns the connection's hashCode into the id that web chat uses as
 * a device.
 */
package com.nexus.proxy.wss;

import java.util.Iterator;
import java.util.Vector;

import org.java_websocket.WebSocket;

public class WssSession implements Cloneable {
	private WebSocket conn;
	private Vector<String> devices;
	private String id;
	private String ip;
	private int port;
	private String ssid;
	private long aliveTime;
	private String message;

	/**
	 * Reads the remote address at once, so conn must already have one. ssid starts empty and
	 * aliveTime starts at 0.
	 */
	public WssSession(WebSocket conn, String id) {
		this.id = id;
		this.conn = conn;
		devices = new Vector<String>();
		this.ip = conn.getRemoteSocketAddress().getAddress().getHostAddress();
		this.port = conn.getRemoteSocketAddress().getPort();
		this.ssid = "";
		this.aliveTime = 0;
	}

	/**
	 * Returns this so calls can be chained. A device already present is left as is.
	 */
	public WssSession add(String device) {

		if (!devices.contains(device)) {
			devices.addElement(device);
		}

		return this;
	}

	public WssSession remove(String device) {

		if (devices.contains(device)) {
			devices.removeElement(device);
		}

		return this;
	}

	/**
	 * Iterates the live Vector, whose iterator fails fast if devices change while it is in use.
	 */
	public Iterator<String> devices() {
		return devices.iterator();
	}

	public boolean contains(String device) {

		return devices.contains(device);
	}

	public WebSocket conn() {
		return conn;
	}

	public String id() {

		return id;
	}

	public void ssid(String ssid) {
		this.ssid = ssid;
	}

	public String ssid() {
		return ssid;
	}

	/**
	 * Set by WssManager just before each adaptor.call.
	 */
	public void message(String message) {
		this.message = message;
	}

	public String message() {

		return message;
	}

	/**
	 * Skips a closed connection instead of calling send on it.
	 */
	public void send(String message) {
		if (conn.isOpen())
			conn.send(message);
	}

	public String ip() {
		return ip;
	}

	public int port() {
		return port;
	}

	public long aliveTime() {
		return aliveTime;
	}

	public void aliveTime(long aliveTime) {
		this.aliveTime = aliveTime;
	}

	public String getKey() {
		return Integer.toString(conn.hashCode());
	}

	/**
	 * Object.clone is shallow, so the copy shares conn and the devices Vector.
	 */
	protected Object clone() { // clone() 오버라이딩
		try {
			return super.clone();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
