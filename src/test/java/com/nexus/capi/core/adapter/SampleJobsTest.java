/*
 * Replays the console sample's calls on one CtiServer built with the five-argument constructor.
 * The link is opened once, with 2012 as the opening device and 2013 monitored. open() is shared by
 * setup and by the test that closes the server, which reopens at its end. That way the later
 * tests, and the teardown's monitorStop and closeServer, still find the link up. The other tests
 * check agent state events and skill queries, a dialed call seen from both parties, device removal
 * and dial's length limits.
 */
package com.nexus.capi.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.data.Agent;
import com.nexus.capi.core.data.EventData;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stub.CtiServer;

/** The console sample's calls, made as it makes them, against the CTI stand-in. */
class SampleJobsTest {
	static CtiServer cti;
	static CAPI api = NXHandle.getInstance().api();

	@BeforeAll
	static void start() throws Exception {
		cti = new CtiServer("127.0.0.1", 0, null, false, 200);
		cti.start();
		open();
	}

	static void open() {
		assertEquals(1, api.openServer("127.0.0.1:" + cti.port(), "2012", "test"));
		assertEquals(1, api.monitorStart());
		// Waits for event 252 with an empty monitor before adding the device.
		Await.event(252, "");
		assertEquals(1, api.addDevice("2013"));
	}

	@AfterAll
	static void close() {
		assertEquals(1, api.monitorStop());
		assertEquals(1, api.closeServer());
		cti.close();
	}

	@Test
	void withTheServerClosedCallsAnswer3012AndTheSampleStillStopsMonitoring() throws Exception {
		assertEquals(1, api.closeServer());
		// With the server closed, a call returns 3012 instead of 1.
		assertEquals(3012, api.dial("2012", "2013", "uui", "uei", "ci"));
		// the sample's menu item 4 before any monitorStart of its own
		Class.forName("NXcapi_jar_sample").getMethod("monitorStop").invoke(null);
		// Reopens so the shared link is up again for the other tests and for close().
		open();
	}

	@Test
	void theLinkOutlivesTheServersHeartbeats() throws InterruptedException {
		// Idles one second so the server's heartbeats run before the next call.
		Thread.sleep(1000);
		assertEquals(1, api.addDevice("2014"));
	}

	@Test
	void agentStateChangesAreEventsAndAnsweredBySkill() {
		// Modes 0, 3, 2, 5 and 1 are answered in turn by events 201, 204, 203, 206 and 202.
		assertEquals(1, api.setFeatureAgentStatus("2012", 0, "2012", "401", 1, 0));
		EventData e = Await.event(201, "2012");
		assertEquals("2012", e.agent.id);
		assertEquals("401", e.agent.groupName);
		assertEquals(1, api.setFeatureAgentStatus("2012", 3, "2012", "401", 1, 1));
		assertEquals(3, Await.event(204, "2012").agent.mode);

		int[] readcount = new int[5];
		Agent[] agents = new Agent[5];
		assertEquals(1, api.agentGetBySkill(10, 180, 3, 5, readcount, agents));
		assertEquals(1, readcount[0]);
		assertEquals("2012", agents[0].device);
		assertEquals("2012", agents[0].id);

		assertEquals(1, api.setFeatureAgentStatus("2012", 2, "2012", "401", 1, 2));
		Await.event(203, "2012");
		assertEquals(1, api.agentGetBySkill(10, 180, 3, 5, readcount, agents));
		// After mode 2 the skill query finds no agent.
		assertEquals(0, readcount[0]);
		assertEquals(1, api.setFeatureAgentStatus("2012", 5, "2012", "401", 1, 3));
		Await.event(206, "2012");
		assertEquals(1, api.setFeatureAgentStatus("2012", 1, "2012", "401", 1, 0));
		Await.event(202, "2012");
	}

	@Test
	void dialAnswerAndClearReachBothMonitoredParties() {
		assertEquals(1, api.dial("2012", "2013", "uui", "uei", "ci"));
		EventData origin = Await.event(10, "2012");
		EventData delivered = Await.event(4, "2013");
		assertEquals(origin.call.c1, delivered.call.c1);
		assertEquals("2012", delivered.call.other);
		assertEquals("uei", delivered.call.uei.data);
		// cnid carries the call id as a decimal string.
		assertEquals(Integer.toString(origin.call.c1), delivered.cnid);

		int[] mode = new int[1];
		// The caller's mode reads 2 during the call and 1 after clear.
		assertEquals(1, api.snapshotDevice("2012", mode));
		assertEquals(2, mode[0]);

		assertEquals(1, api.answer("2013", origin.call.c1));
		assertEquals("2013", Await.event(6, "2012").call.other);
		assertEquals(1, api.clear("2012", origin.call.c1));
		Await.event(3, "2013");
		assertEquals(1, api.snapshotDevice("2012", mode));
		assertEquals(1, mode[0]);
	}

	@Test
	void traceInfoAndDeviceRemoval() {
		assertEquals(1, api.putTraceInfo("", 2, "", "", "", "", "", "", 1, "", "", "ticket"));
		// 2013 is added back so it stays monitored for the other tests.
		assertEquals(1, api.removeDevice("2013"));
		assertEquals(1, api.addDevice("2013"));
	}

	@Test
	void dialRejectsOverlongFieldsBeforeSending() {
		String x = "x";
		// uui, uei and ci are each refused with 3009 at one character past 32, 1024 and 128; at
		// the limits the dial goes through and the full 1024-character uei arrives.
		assertEquals(3009, api.dial("2012", "2013", x.repeat(33), "", ""));
		assertEquals(3009, api.dial("2012", "2013", "", x.repeat(1025), ""));
		assertEquals(3009, api.dial("2012", "2013", "", "", x.repeat(129)));
		assertEquals(1, api.dial("2012", "2013", x.repeat(32), x.repeat(1024), x.repeat(128)));
		EventData delivered = Await.event(4, "2013");
		assertEquals(x.repeat(1024), delivered.call.uei.data);
		assertEquals(1, api.clear("2012", delivered.call.c1));
		Await.event(3, "2013");
	}
}
