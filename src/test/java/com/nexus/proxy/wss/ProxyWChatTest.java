/*
 * Starts a WCHAT-mode WssService whose link address is just a TCP port, logs in a WebSocket
 * client, then starts a WChatGateway on that port. The test checks that wchathello and wchatsay
 * succeed and that the gateway's answer comes back as a wchatmsg event.
 */
package com.nexus.proxy.wss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nexus.capi.core.util.helper.NXHelper;
import com.nexus.proxy.link.NXcapiService;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

import stub.WChatGateway;

/** The proxy in WCHAT mode: web chat calls of a WebSocket client go to the gateway and back. */
class ProxyWChatTest {

	@Test
	void aClientChatsThroughTheGateway() throws Exception {
		int tcpPort = WsClient.freePort(), wport = WsClient.freePort();
		new WssService(NXcapiService.LINK_MODE.WCHAT, Integer.toString(tcpPort), wport, "w", "").start();
		WsClient.awaitListening(wport);
		WsClient c = new WsClient("ws://127.0.0.1:" + wport + "/");
		c.connectBlocking();
		ProxyJobsTest.login(c);
		WChatGateway gateway = new WChatGateway("127.0.0.1", tcpPort);
		gateway.start();
		NXHelper.sleep(500);	// until the chat host has accepted it

		assertEquals(1L, c.ask("{\"fname\":\"wchathello\",\"queue\":\"q1\",\"id\":\"guest\",\"ip\":\"127.0.0.1\",\"scode\":\"s\",\"page\":\"/\",\"charset\":\"utf-8\"}").get("result"));
		assertEquals(1L, c.ask("{\"fname\":\"wchatsay\",\"id\":\"guest\",\"mime\":\"text/plain\",\"contents\":\"hello\"}").get("result"));
		JSONObject msg = c.next("wchatmsg", 5000);
		// The expected contents mean the gateway answers a message with "re: " before its text.
		assertEquals("re: hello", msg.get("contents"));
		assertEquals("guest", msg.get("id"));
		gateway.close();
	}
}
