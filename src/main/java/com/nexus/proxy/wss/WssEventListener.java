package com.nexus.proxy.wss;

/**
 * Receives each outgoing JSON message with its monitor, or "system".
 */
public interface WssEventListener {
	public void onEvent(String monitor, String message);

	/** A login that the server accepted: its session is kept from now on. */
	public void onLogin(WssSession session);
}
