package com.nexus.proxy.wss;

/**
 * Receives each outgoing JSON message with its monitor, or "system".
 */
public interface WssEventListener {
	public void onEvent(String monitor, String message);
}
