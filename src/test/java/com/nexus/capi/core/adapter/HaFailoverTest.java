/*
 * Checks that openServer with two hosts records an active and a standby host in Proxy's host list.
 * When the first server closes, the standby must become active, and a device added before the
 * switch must still get events. The first server is then started again on its old port, pointing
 * at the second. It must come back as standby while the second stays active.
 */
package com.nexus.capi.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.invoker.Proxy;
import com.nexus.capi.core.invoker.RioHost;
import com.nexus.capi.core.invoker.RioHost.SERVER_STATE;
import com.nexus.capi.core.util.helper.NXHelper;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import stub.CtiServer;

/** openServer of an HA pair: the standby takes over when the active one stops, and the old one comes back as standby. */
class HaFailoverTest {
	static CAPI api = NXHandle.getInstance().api();

	/**
	 * Polls every 50 ms; a condition still false past the deadline fails the test.
	 */
	static void await(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			NXHelper.sleep(50);
		}
	}

	/**
	 * Index 0 and index 1 follow the order of the host string given to openServer.
	 */
	static SERVER_STATE state(int i) {
		return Proxy.getInstance().hosts().get(i).state();
	}

	@Test
	void theStandbyTakesOverAndTheOldActiveReturnsAsStandby() throws Exception {
		CtiServer a = new CtiServer("127.0.0.1", 0, null, false);
		a.start();
		// The second server gets the first one's address as its peer.
		CtiServer b = new CtiServer("127.0.0.1", 0, "127.0.0.1:" + a.port(), false);
		b.start();
		int pa = a.port();

		assertEquals(1, api.openServer("127.0.0.1:" + pa + ",127.0.0.1:" + b.port(), "2012", "ha"));
		assertEquals(SERVER_STATE.ACTIVE, state(0));
		assertEquals(SERVER_STATE.STANDBY, state(1));
		assertEquals(1, api.monitorStart());
		assertEquals(1, api.addDevice("2013"));

		a.close();
		await(() -> state(1) == SERVER_STATE.ACTIVE, 5000);
		assertEquals(SERVER_STATE.DOWN, state(0));
		RioHost now = Proxy.getInstance().active();
		assertEquals(1, api.dial("2013", "2014", "", "", ""));
		// the device added before the failover is monitored on the new active one too
		assertEquals("2014", Await.event(10, "2013").call.called);
		// The same host is still active after the dial, so no second switch took place.
		assertEquals(now, Proxy.getInstance().active());

		a = new CtiServer("127.0.0.1", pa, "127.0.0.1:" + b.port(), false);
		a.start();
		// Allows up to 15 seconds here, against 5 for the takeover.
		await(() -> state(0) == SERVER_STATE.STANDBY, 15000);
		assertEquals(SERVER_STATE.ACTIVE, state(1));
		api.closeServer();
		a.close();
		b.close();
	}
}
