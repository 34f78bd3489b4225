/*
 * Relays JSON text requests from WebSocket clients to a backend through AdaptorJson, and sends
 * backend events back to the clients whose sessions watch the event's id. A connection with no
 * entry in sessionsMap may only send "login". A session is stored either at once (web chat mode)
 * or later through onLogin. setMessage picks a handler by the "fname" field. Every forwarded
 * request is first stored on the session with message(...) and then passed to adaptor.call.
 * sessionsMap is shared by the socket threads, the backend callbacks and the run loop. add and
 * both remove methods synchronize on this manager.
 */
package com.nexus.proxy.wss;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.util.helper.NXHelper;
import com.nexus.proxy.ErrorCode;
import com.nexus.proxy.link.NXcapiService;
import com.nexus.watson.ChatBotService;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.json.simple.JSONObject;

public class WssManager implements WssEventListener, Runnable {

	/**
	 * Built with this manager as its WssEventListener and started in the constructor, so the
	 * backend link opens as soon as the manager exists.
	 */
	private AdaptorJson adaptor = null;
	/**
	 * Keyed by connection. ConcurrentHashMap lets onEvent and run iterate while other threads put
	 * and remove, without ConcurrentModificationException.
	 */
	private Map<WebSocket, WssSession> sessionsMap = new ConcurrentHashMap<WebSocket, WssSession>();
	/**
	 * Set from WssService.onOpen to the server's connection collection.
	 */
	private Collection<WebSocket> conns;

	public WssManager(NXcapiService.LINK_MODE mode, String hosts,
			String appName, String uuid) {
		adaptor = new AdaptorJson(this);
		adaptor.start(mode, hosts, appName, uuid);

	}

	public void conns(Collection<WebSocket> conns) {
		this.conns = conns;
	}

	public Collection<WebSocket> conns() {
		return conns;
	}

	public synchronized Map<WebSocket, WssSession> sessionsMap() {
		return sessionsMap;
	}

	/**
	 * True only after a login has been accepted and stored, either here in web chat mode or by
	 * onLogin.
	 */
	public boolean checkSession(WebSocket conn) {
		if (sessionsMap().containsKey(conn)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Replies with SERVER_UNKNOWN while the backend is not connected, and with LOGIN_FAIL when
	 * this connection already has a session.
	 */
	public void login(WebSocket conn, String id, String pwd, String message) {
		if (!checkSession(conn)) {
			// CAPI Check
			if (adaptor.serverState() != NXcapiService.SERVER_STATE.CONNECT) {
				message = adaptor.setValue(message, "result", ErrorCode.SERVER_UNKNOWN);
				conn.send(message);
			} else {
				// The session carries the original login request, so adaptor.call can forward it
				// unchanged.
				WssSession session = new WssSession(conn, id);
				session.message(message);
				// The CTI server checks the password (a subscribe with the session's address), and
				// onLogin keeps the session once it is accepted. The web chat host has no accounts.
				if (adaptor.serverLinkMode() != NXcapiService.LINK_MODE.WCHAT) {
					adaptor.call(session);
					return;
				}
				// In web chat mode the login succeeds at once: result 1 is sent and the session is
				// stored.
				message = adaptor.setValue(message, "result", 1);
				conn.send(message);
				sessionsMap().put(conn, session);
			}
		} else {
			message = adaptor.setValue(message, "result", ErrorCode.LOGIN_FAIL);
			conn.send(message);
		}
	}

	/**
	 * Goes through remove(conn), so the backend is also told to drop monitors that no other
	 * session still holds.
	 */
	public void logout(WebSocket conn, String id, String message) {

		if (sessionsMap().containsKey(conn)) {
			remove(conn);
			message = adaptor.setValue(message, "result", 1);
			conn.send(message);
		} else {
			message = adaptor.setValue(message, "result", ErrorCode.BAD_LOGIN);
			conn.send(message);
		}

	}

	/**
	 * Returns 1, or BAD_LOGIN when the connection has no session. A device the session already has
	 * is not added twice.
	 */
	public synchronized int add(WebSocket conn, String device) {
		if (!sessionsMap().containsKey(conn)) {
			return ErrorCode.BAD_LOGIN;
		} else {
			sessionsMap().get(conn).add(device);
		}
		return 1;
	}

	public synchronized int remove(WebSocket conn, String device) {
		if (!sessionsMap().containsKey(conn)) {
			return ErrorCode.BAD_LOGIN;
		} else {
			sessionsMap().get(conn).remove(device);
		}
		return 1;
	}

	/**
	 * The session is removed before the loop, so isDevice only sees the other sessions. Example: A
	 * watches {100, 200} and B watches {200}. Closing A sends one removemonitor, for 100.
	 */
	public synchronized int remove(WebSocket conn) {
		if (!sessionsMap().containsKey(conn)) {
			return ErrorCode.BAD_LOGIN;
		} else {
			Vector<String> reDevices = new Vector<String>();
			WssSession s = sessionsMap().remove(conn);
			for (Iterator<String> iterator = s.devices(); iterator.hasNext();) {
				String device = iterator.next();
				if (!isDevice(device)) {
					reDevices.add(device);
				}
			}

			for (String device : reDevices) {
				// Same shape as a client's request: {"fname":"removemonitor","device":"100"}. Each
				// one overwrites the session's message and gets its own adaptor.call.
				String removeJsonString = "{" + "\"fname\":" + '\"' + "removemonitor" + '\"'
						+ "," + "\"device\":" + '\"' + device + '\"' + "}";
				s.message(removeJsonString);
				adaptor.call(s);
			}
		}
		return 1;
	}

	/**
	 * True when any stored session lists the device. If a session is removed between keySet and
	 * get, the null lookup throws and that entry is skipped.
	 */
	public boolean isDevice(String device) {
		for (WebSocket conn : sessionsMap().keySet()) {
			try {
				if (!sessionsMap().get(conn).contains(device))
					continue;
				else
					return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Never returns null. When no session lists the device, the Vector is empty.
	 */
	public Vector<WebSocket> getConns(String device) {
		Vector<WebSocket> conns = new Vector<WebSocket>();
		for (WebSocket conn : sessionsMap().keySet()) {
			try {
				if (sessionsMap().get(conn).contains(device)) {
					conns.add(conn);
				}
			} catch (Exception e) {

			}
		}
		return conns;
	}

	/**
	 * Returns the first session whose ssid equals the argument, or null when none does.
	 * Objects.equals also allows a null ssid.
	 */
	public WssSession getConn(String ssid) {
		for (WebSocket conn : sessionsMap().keySet()) {
			try {
				if (!Objects.equals(sessionsMap().get(conn).ssid(), ssid))
					continue;
				else
					return sessionsMap().get(conn);
			} catch (Exception ex) {
				continue;
			}
		}
		return null;
	}

	/**
	 * A copy, so callers can iterate while sessions come and go.
	 */
	public Vector<WebSocket> getConns() {
		return new Vector<WebSocket>(sessionsMap().keySet());
	}

	public void setMessage(WebSocket conn, String message) {
		String functionName = (String) adaptor.getValue(message, "fname");
		// Parameter is null?
		if (functionName == null || functionName.isEmpty()) {
			message = adaptor.setValue(message, "result", ErrorCode.INVALID_PARAMS);
			conn.send(message);
			return;
		}
		// first login
		if (!checkSession(conn)) {

			// Before login only "login" is accepted. Any other fname gets BAD_LOGIN.
			if (functionName.equals("login")) {
				String id = (String) adaptor.getValue(message, "id");
				String pwd = (String) adaptor.getValue(message, "pwd");
				// Parameter is null?
				if (id == null || pwd == null) {
					message = adaptor.setValue(message, "result", ErrorCode.INVALID_PARAMS);
					conn.send(message);
					return;
				}
				this.login(conn, id, pwd, message);
			} else {
				message = adaptor.setValue(message, "result", ErrorCode.BAD_LOGIN);
				conn.send(message);
			}
		} else {
			// is login?
			if (functionName.equals("logout")) {
				String id = (String) adaptor.getValue(message, "id");
				// Parameter is null?
				if (id == null) {
					message = adaptor.setValue(message, "result", ErrorCode.INVALID_PARAMS);
					conn.send(message);
					return;
				}
				this.logout(conn, id, message);
			} else if (functionName.equals("removemonitor")) {
				String device = (String) adaptor.getValue(message, "device");
				// Parameter is null?
				if (device == null) {
					message = adaptor.setValue(message, "result", ErrorCode.INVALID_PARAMS);
					conn.send(message);
					return;
				} else {
					// The device is removed from this session first. The backend is then told only
					// when no other session still watches it. Otherwise the result goes straight
					// back to the client.
					int result = this.remove(conn, device);

					message = adaptor.setValue(message, "result", result);
					if (!isDevice(device)) {
						sessionsMap().get(conn).message(message);
						adaptor.call(sessionsMap().get(conn));
					}else
						conn.send(message);

				}
			} else if (functionName.equals("wchathello")) {
				// c1 is set to this connection's key. The key is also added as a watched device,
				// so backend events sent under that id reach this connection.
				message = adaptor.setValue(message, "c1", sessionsMap()
						.get(conn).getKey());
				sessionsMap().get(conn).message(message);
				adaptor.call(sessionsMap().get(conn));

				this.add(conn, sessionsMap().get(conn).getKey());

			} else if (functionName.equals("wchatsay")) {
				message = adaptor.setValue(message, "c1", sessionsMap()
						.get(conn).getKey());
				sessionsMap().get(conn).message(message);
				adaptor.call(sessionsMap().get(conn));

			} else if (functionName.equals("wchatbye")) {
				// The key is removed before forwarding, so later events for it no longer reach
				// this connection.
				int result =this.remove(conn, sessionsMap().get(conn)
						.getKey());
				message = adaptor.setValue(message, "result", result);
				sessionsMap().get(conn).message(message);
				message = adaptor.setValue(message, "c1", sessionsMap()
						.get(conn).getKey());
				sessionsMap().get(conn).message(message);
				adaptor.call(sessionsMap().get(conn));

			} else if (functionName.equals("cliexecute")) {
				// "monitor" is checked first, so "monitor login" is forwarded. "agent login" is
				// refused with CLI_OBJECT_ERROR. A command matching none of the words is
				// forwarded.
				String cli = (String) adaptor.getValue(message, "cli");
				// Parameter is null?
				if (cli == null) {
					message = adaptor.setValue(message, "result", ErrorCode.INVALID_PARAMS);
					conn.send(message);
					return;
				} else if (cli.contains("monitor")) {
					message = adaptor.setValue(message, "cli", cli);
				} else if (cli.contains("unsubscribe")) {
					message = adaptor.setValue(message, "cli", cli);
				} else {
					if (cli.contains("login")) {
						message = adaptor.setValue(message, "result", ErrorCode.CLI_OBJECT_ERROR);
						sessionsMap().get(conn).send(message);
						return;
					} else if(cli.contains("logout")){
						message = adaptor.setValue(message, "result", ErrorCode.CLI_OBJECT_ERROR);
						sessionsMap().get(conn).send(message);
						return;
					}
				}
				sessionsMap().get(conn).message(message);
				adaptor.call(sessionsMap().get(conn));

			} else if (functionName.equals("chatbot")) {
				// Answered in this process through ChatBotService. Nothing is sent to the backend.
				String input = (String) adaptor.getValue(message, "input");
				String output = ChatBotService.getInstance().excute(input);
				message = adaptor.setValue(message, "output", output);
				sessionsMap().get(conn).send(message);

			} else {
				// Any other fname is forwarded as is.
				sessionsMap().get(conn).message(message);
				adaptor.call(sessionsMap().get(conn));
			}

		}

	}

	@Override
	public void onLogin(WssSession session) {
		sessionsMap().put(session.conn(), session);
	}

	@Override
	public void onEvent(String id, String event) {

		// send data
		long currentTime = System.currentTimeMillis();
		if (sessionsMap().isEmpty())
			return;

		if (id.equals("system") == true) {
			for (WebSocket conn : sessionsMap().keySet()) {
				// send data
				conn.send(event);
				if ((Long) adaptor.getValue(event, "id") == NXDef.cubeEK_CTIDown) {
					conn.close();
				}
			}
			return;
		}

		else if (getConns(id) == null) {
			return;
		}

		for (WebSocket conn : getConns(id)) {
			try {

				conn.send(event);
				// Marks the session alive on each delivered event. A failing connection is skipped
				// so the rest still receive the event.
				sessionsMap().get(conn).aliveTime(currentTime);

			} catch (Exception ex) {
				continue;
			}

		}

	}

	@Override
	public void run() {

		final int ACSE_TIME = 30000;
		JSONObject obj = new JSONObject();
		obj.put("fname", "system");
		obj.put("id", 1);
		this.onEvent("system", obj.toJSONString());
		while (true) {
			try {
				long currentTime = System.currentTimeMillis();
				// Check Client
				for (WebSocket conn : sessionsMap().keySet()) {
					// 30 seconds timeout
					if (sessionsMap().get(conn).aliveTime() < (currentTime - ACSE_TIME)) {
						sessionsMap().get(conn).aliveTime(currentTime);
					}
				}
			} catch (Exception ex) {
				// After an exception, continue skips the sleep, so the next pass starts at once.
				Logger.instance().LogExceptionMessage(Logger.LOG1,
						this.getClass().getSimpleName(), ex);
				continue;
			}
			NXHelper.sleep(10000);
		}
	}

}
