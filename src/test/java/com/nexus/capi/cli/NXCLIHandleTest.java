/*
 * Drives NXCLIHandle end to end against a local CtiServer, with an EventHandler whose callbacks
 * push what they hear into one queue. The test thread takes from that queue in turn. It expects
 * "open" after open(), then a reply and a statistics event for one command, then error 999 once
 * the server goes away. After reOpen on a new server on the same port it expects "open" again,
 * then "close", and a second open/close round. Every setting is made on the shared instance before
 * the first open().
 */
package com.nexus.capi.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.data.ResponseData;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import stub.CtiServer;

/** NXCLIHandle with an EventHandler: open, a command, its statistics event, a lost link and reOpen. */
class NXCLIHandleTest {
	/**
	 * The callbacks run on the handle's own threads, so a blocking queue passes their strings,
	 * error codes and data objects to the test thread in the order they arrive.
	 */
	final BlockingQueue<Object> heard = new LinkedBlockingQueue<Object>();

	/**
	 * poll gives null after 15 seconds, and that null then fails the assertEquals that asked for
	 * it.
	 */
	Object next() throws InterruptedException {
		return heard.poll(15, TimeUnit.SECONDS);
	}

	@Test
	void theHandlerHearsRepliesStatisticsAndTheLostLink() throws Exception {
		// The server is built with port 0; the port it actually bound is read back through
		// cti.port().
		CtiServer cti = new CtiServer("127.0.0.1", 0, null, false);
		cti.start();
		NXCLIHandle nx = NXCLIHandle.getInstance();
		nx.hosts("127.0.0.1:" + cti.port());
		nx.uuid("uuid-7");
		nx.appname("stat");
		nx.listener(new EventHandler() {
			public void onOpen() { heard.add("open"); }
			public void onClose() { heard.add("close"); }
			public void onError(int errorcode) { heard.add(errorcode); }
			public void onEvent(EventData eventdata) { heard.add(eventdata); }
			public void onResponse(ResponseData responsedata) { heard.add(responsedata); }
		});
		nx.open();
		assertEquals("open", next());
		int invoke = nx.send("monitor agents");
		// the reply and the event come on two polling threads, in either order
		Object first = next(), second = next();
		ResponseData reply = (ResponseData) (first instanceof ResponseData ? first : second);
		assertEquals(invoke, reply.invoke);
		assertEquals(1, reply.result);
		EventData stat = (EventData) (first instanceof EventData ? first : second);
		assertEquals(18, stat.id);
		assertEquals("agents", stat.stat.service);
		assertEquals("0", stat.stat.get("calls"));

		cti.close();
		// Closing the server must reach the handler as onError(999); the boxed Integer taken from
		// the queue equals 999.
		assertEquals(999, next());
		// A new server on the old port, so reOpen can reach the host string set earlier.
		cti = new CtiServer("127.0.0.1", cti.port(), null, false);
		cti.start();
		nx.reOpen();
		assertEquals("open", next());
		nx.close();
		assertEquals("close", next());
		// opened again: what still runs goes on, what has stopped starts anew
		nx.open();
		assertEquals("open", next());
		nx.close();
		assertEquals("close", next());
		cti.close();
	}
}
