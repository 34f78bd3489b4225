/*
 * Runs the web chat host: tcpServerStart listens on a free port and WChatGateway connects to it.
 * The shared CAPI then sends hello, say and bye, reading replies and events from the separate
 * wchat queues. The second test checks that a port already bound gives 3014. It also checks that
 * with two gateways connected, a single say brings back two responses and two events.
 */
package com.nexus.capi.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.data.ResponseData;
import com.nexus.capi.core.util.helper.NXHelper;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

import stub.WChatGateway;

/** The web chat host: the gateway stand-in connects to tcpServerStart's port and answers. */
class WChatHostTest {
	static CAPI api = NXHandle.getInstance().api();

	/**
	 * Polls for about 5 seconds at 10 ms; each pass also takes one event, so events don't pile up
	 * while waiting.
	 */
	static ResponseData response(int invoke) {
		for (int i = 0; i < 500; i++) {
			ResponseData r = new ResponseData();
			if (api.wchatGetResponse(r) == 1 && r.invoke == invoke) return r;
			api.wchatGetEvent(new EventData());
			NXHelper.sleep(10);
		}
		throw new AssertionError("no response for " + invoke);
	}

	@Test
	void helloSayAndByeAreAnsweredAndTheReplyComesAsAnEvent() throws Exception {
		int port;
		// Takes a free port from the OS and frees it again for tcpServerStart.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertEquals(1, api.tcpServerStart(Integer.toString(port)));
		WChatGateway gateway = new WChatGateway("127.0.0.1", port);
		gateway.start();
		NXHelper.sleep(500);	// until the chat host has accepted it

		int hello = api.wchatHello("q1", "c-7", "guest", "127.0.0.1", "s", "/chat", "utf-8");
		assertEquals(1, response(hello).result);
		int say = api.wchatSay("c-7", "guest", "text/plain", "hi there");
		// the event first: waiting for a response passes over the events that come meanwhile
		EventData e = null;
		for (int i = 0; i < 500 && e == null; i++) {
			EventData got = new EventData();
			if (api.wchatGetEvent(got) == 1) e = got;
			else NXHelper.sleep(10);
		}
		assertEquals(1, response(say).result);
		// The reply to say arrives as event 32 for chat c-7, its contents prefixed with "re: ".
		assertEquals(32, e.id);
		assertEquals("c-7", e.monitor);
		assertEquals("re: hi there", e.wchat.contents.data);
		int bye = api.wchatBye("c-7", "guest");
		assertEquals(bye, response(bye).invoke);
		gateway.close();
	}

	@Test
	void withTwoGatewaysNoReplyIsLostAndABusyPortIsAnError() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
			// s still holds the port here, so the start fails with 3014.
			assertEquals(3014, api.tcpServerStart(Integer.toString(port)));
		}
		// Once the try block has closed s, the same port can be started.
		assertEquals(1, api.tcpServerStart(Integer.toString(port)));
		WChatGateway one = new WChatGateway("127.0.0.1", port), two = new WChatGateway("127.0.0.1", port);
		one.start();
		two.start();
		NXHelper.sleep(500);
		for (int i = 0; i < 10; i++)	// takes in both activations
			api.wchatGetEvent(new EventData());
		int say = api.wchatSay("c-8", "guest", "text/plain", "hi");
		NXHelper.sleep(500);	// both gateways' replies and events are queued
		int responses = 0, events = 0;
		for (int i = 0; i < 10; i++) {
			ResponseData r = new ResponseData();
			if (api.wchatGetResponse(r) == 1 && r.invoke == say) responses++;
			if (api.wchatGetEvent(new EventData()) == 1) events++;
		}
		// Each gateway answers the one say, and both replies carry its invoke id.
		assertEquals(2, responses);
		assertEquals(2, events);
		one.close();
		two.close();
	}
}
