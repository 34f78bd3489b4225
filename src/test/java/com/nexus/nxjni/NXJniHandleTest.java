package com.nexus.nxjni;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

import stub.CtiServer;

/** The static facade over an HA pair of stand-ins on two loopback addresses, as its main runs it. */
class NXJniHandleTest {

	@Test
	void theFacadeOpensThePairAndListsTheAgents() throws Exception {
		// The OS picks a free port, which is released at once so both servers can bind it on their
		// different addresses.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertEquals(3011, NXJniHandle.monitorStart());
		CtiServer active = new CtiServer("127.0.0.1", port, null, false);
		active.start();
		CtiServer standby = new CtiServer("127.0.0.2", port, "127.0.0.1:" + port, false);
		standby.start();

		assertEquals(1, NXJniHandle.openServerHA("", "127.0.0.1", "127.0.0.2", port, "1001", 1));
		assertEquals(2, NXJniHandle.openServerHA("", "127.0.0.1", "127.0.0.2", port, "1001", 1));
		assertEquals(1, NXJniHandle.monitorStart());
		assertEquals(1, NXJniHandle.setFeatureAgentStatus("1001", 0, "a7", "100", "2000", 0, 0));
		assertEquals(3009, NXJniHandle.setFeatureAgentStatus("1001", 4, "a7", "100", "2000", 0, 0));
		assertEquals(1, NXJniHandle.setFeatureAgentStatus("1001", 3, "a7", "100", "2000", 0, 0));

		cubeEventData e = new cubeEventData();
		// Polls up to 100 times, sleeping 20 ms whenever getEvent does not return 1, until event
		// 204 arrives, which CtiServer sends for mode 3 as 201 + 3.
		for (int i = 0; i < 100 && e.event != 204; i++)
			if (NXJniHandle.getEvent(e) != 1) Thread.sleep(20);
		assertEquals("a7", e.agentId);
		assertEquals("1001", e.monitorParty);

		int[] readCount = new int[1];
		cubeAgentData[] agents = new cubeAgentData[64];
		// Only agent a7, set ready on device 1001 in group 100, should be listed.
		assertEquals(1, NXJniHandle.agentReadyGetII("100", "0", 10, readCount, agents));
		assertEquals(1, readCount[0]);
		assertEquals("1001", agents[0].dn);
		assertEquals(1, NXJniHandle.agentGetBySkill(1, 55, 3, 10, readCount, agents));
		assertEquals("a7", agents[0].id);
		assertEquals(1, NXJniHandle.closeServer());
		assertEquals(3011, NXJniHandle.dial("1001", "1002", "", "", ""));
		active.close();
		standby.close();
	}
}
