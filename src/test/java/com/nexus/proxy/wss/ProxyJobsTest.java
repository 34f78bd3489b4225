/*
 * Runs one RIO-mode WssService for the whole class, bridging WebSocket JSON requests to a
 * CtiServer, and checks the replies and events through WsClient's ask and next. start() logs in
 * once before any test so the proxy's CTI link is up. The outage test replaces the static cti
 * server, and stop() closes whichever one is current.
 */
package com.nexus.proxy.wss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nexus.capi.core.util.helper.NXHelper;
import com.nexus.proxy.link.NXcapiService;
import com.nexus.rio.client.RioTestClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stub.CtiServer;

/** The proxy in RIO mode, as nxproxy_rio starts it, between WebSocket clients and the stand-in. */
class ProxyJobsTest {
	static CtiServer cti;
	/**
	 * Kept so the outage test can restart the CTI server on the same port the proxy links to.
	 */
	static int ctiPort;
	static String url;

	@BeforeAll
	static void start() throws Exception {
		cti = cti(0);
		ctiPort = cti.port();
		int wport = WsClient.freePort();
		url = "ws://127.0.0.1:" + wport + "/";
		new WssService(NXcapiService.LINK_MODE.RIO, "127.0.0.1:" + ctiPort, wport, "t", "").start();
		WsClient.awaitListening(wport);
		// A first full login confirms the link is up before any test runs; that connection is then
		// closed.
		login(client()).close();
	}

	/** The stand-in, knowing the passwords of u1 and of RioTestClient's testuser. */
	static CtiServer cti(int port) throws Exception {
		CtiServer s = new CtiServer("127.0.0.1", port, null, false);
		s.passwords.put("u1", "p");
		s.passwords.put("testuser", "<PASSWORD_HASH>");
		s.start();
		return s;
	}

	@AfterAll
	static void stop() {
		cti.close();
	}

	static WsClient client() throws Exception {
		WsClient c = new WsClient(url);
		assertTrue(c.connectBlocking());
		return c;
	}

	/**
	 * Logs in, retrying while the proxy's link to the CTI server is still coming up: a login that
	 * reaches a link just lost gets no answer.
	 */
	static WsClient login(WsClient c) throws Exception {
		// Tries for up to 30 s, every 500 ms; ask returns null after 5 s without a reply, which
		// also counts as a failed try.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			JSONObject r = c.ask("{\"fname\":\"login\",\"id\":\"u1\",\"pwd\":\"p\",\"nonce\":\"1\"}");
			// json-simple parses integers as Long, so the result is compared with 1L.
			if (r != null && r.get("result").equals(1L))
				return c;
			NXHelper.sleep(500);
		}
		throw new AssertionError("login failed");
	}

	@Test
	void eventsGoOnlyToTheSessionsThatMonitorTheDevice() throws Exception {
		// Both sessions share the proxy, but only a monitors 3012, so b must get no event.
		WsClient a = login(client()), b = login(client());
		assertEquals(1L, a.ask("{\"fname\":\"addmonitor\",\"device\":\"3012\"}").get("result"));
		assertEquals(1L, a.ask("{\"fname\":\"dial\",\"calling\":\"3012\",\"called\":\"3013\",\"uui\":\"\",\"uei\":\"e\",\"ci\":\"\"}").get("result"));
		JSONObject event = a.next("event", 5000);
		assertEquals("3012", event.get("this"));
		assertEquals("3013", ((JSONObject) event.get("call")).get("other"));
		assertNull(b.next("event", 500));
		assertEquals(1L, a.ask("{\"fname\":\"logout\",\"id\":\"u1\"}").get("result"));
		// After logout, addmonitor is refused with 4008, the same code a call made before login
		// gets.
		assertEquals(4008L, a.ask("{\"fname\":\"addmonitor\",\"device\":\"3012\"}").get("result"));
	}

	@Test
	void agentReadyGetListsTheReadyAgents() throws Exception {
		WsClient a = login(client());
		// logon puts a20 in group 7 and ready makes it ready, so agentreadyget for group 7 should
		// list exactly that agent.
		assertEquals(1L, a.ask("{\"fname\":\"logon\",\"device\":\"3020\",\"id\":\"a20\",\"group\":\"7\",\"channel\":1,\"wmode\":0}").get("result"));
		assertEquals(1L, a.ask("{\"fname\":\"ready\",\"device\":\"3020\",\"id\":\"a20\",\"reason\":0}").get("result"));
		JSONObject r = a.ask("{\"fname\":\"agentreadyget\",\"group\":\"7\",\"part\":\"0\",\"maxcount\":5}");
		assertEquals(1L, r.get("rcount"));
		assertEquals("a20", ((JSONObject) ((JSONArray) r.get("agents")).get(0)).get("id"));
	}

	@Test
	void chatbotAnswersWithAnOutput() throws Exception {
		WsClient a = login(client());
		a.send("{\"fname\":\"chatbot\",\"input\":\"hello\"}");
		// The check only needs the output to contain the input text.
		assertTrue(((String) a.next("chatbot", 5000).get("output")).contains("hello"));
	}

	@Test
	void badRequestsAreAnsweredAtOnce() throws Exception {
		// Not logged in yet: a message without fname gets 4011, a wrong password 3009, and a call
		// before login 4008.
		WsClient a = client();
		a.send("{\"id\":\"u1\"}");
		// A reply without an fname to match is taken by passing null to next.
		assertEquals(4011L, a.next(null, 5000).get("result"));
		assertEquals(3009L, a.ask("{\"fname\":\"login\",\"id\":\"u1\",\"pwd\":\"x\",\"nonce\":\"1\"}").get("result"));
		assertEquals(4008L, a.ask("{\"fname\":\"dial\"}").get("result"));
		login(a);
		// After login, an unknown fname gets 4001, and answer with only calling, or with an extra
		// c1 field, gets 4011.
		assertEquals(4001L, a.ask("{\"fname\":\"nosuchcall\"}").get("result"));
		assertEquals(4011L, a.ask("{\"fname\":\"answer\",\"calling\":\"3012\"}").get("result"));
		assertEquals(4011L, a.ask("{\"fname\":\"answer\",\"calling\":\"3012\",\"c1\":\"x\"}").get("result"));
	}

	@Test
	void rioTestClientPrintsItsLoginReply() throws Exception {
		// System.out is swapped for a buffer because the check reads what RioTestClient prints,
		// and finally restores it even if connecting throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			new RioTestClient(new URI(url), 1111).connectBlocking();
			for (int i = 0; i < 50 && !printed.toString().contains("msg:"); i++)
				NXHelper.sleep(100);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("msg:{\"result\":1,\"fname\":\"login\""), printed.toString());
	}

	@Test
	void aCtiOutageClosesTheClientsAndTheProxyReconnects() throws Exception {
		WsClient a = login(client());
		// Losing the CTI server should reach the logged-in session as event 999, followed by the
		// WebSocket closing.
		cti.close();
		JSONObject down = a.next("event", 20000);
		assertEquals(999L, down.get("id"));
		for (int i = 0; i < 50 && !a.closed; i++)
			NXHelper.sleep(100);
		assertTrue(a.closed);
		// The new server binds the old port, and the proxy must reconnect to it on its own.
		cti = cti(ctiPort);
		long end = System.currentTimeMillis() + 30000;
		WsClient b;
		// For up to 30 s, a session whose addmonitor fails is closed and a fresh login tried,
		// until the proxy's new link serves it.
		while (!(b = login(client())).ask("{\"fname\":\"addmonitor\",\"device\":\"3030\"}").get("result").equals(1L)) {
			assertTrue(System.currentTimeMillis() < end);
			b.close();
			NXHelper.sleep(500);
		}
	}
}
