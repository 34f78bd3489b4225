/*
 * Opens the shared CAPI on a CtiServer whose last constructor argument is true. It then runs the
 * sample's sequence across that link: monitoring, a device, an agent status change, a skill query
 * and a dial. The CIPHER singleton's flag is checked right after openServer, and every later call,
 * reply and event crosses the same link.
 */
package com.nexus.capi.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.data.Agent;
import com.nexus.capi.core.util.CIPHER;

import org.junit.jupiter.api.Test;

import stub.CtiServer;

/** The sample's calls over a link that the stand-in encrypts; it reads only 0xEC frames after OpenServer. */
class EncryptedLinkTest {
	static CAPI api = NXHandle.getInstance().api();

	@Test
	void callsRepliesAndEventsCrossTheEncryptedLink() throws Exception {
		CtiServer cti = new CtiServer("127.0.0.1", 0, null, true);
		cti.start();
		assertEquals(1, api.openServer("127.0.0.1:" + cti.port(), "2012", "enc"));
		assertTrue(CIPHER.getInstance().isCipher());
		assertEquals(1, api.monitorStart());
		assertEquals(1, api.addDevice("2013"));
		assertEquals(1, api.setFeatureAgentStatus("2013", 3, "2013", "401", 1, 1));
		assertEquals("2013", Await.event(204, "2013").agent.id);
		int[] readcount = new int[1];
		Agent[] agents = new Agent[1];
		// There is room for one agent only; the single result is checked by its device.
		assertEquals(1, api.agentGetBySkill(10, 180, 3, 1, readcount, agents));
		assertEquals("2013", agents[0].device);
		assertEquals(1, api.dial("2012", "2013", "uui", "uei", "ci"));
		assertEquals("2012", Await.event(4, "2013").call.other);
		assertEquals(1, api.removeDevice("2013"));
		api.closeServer();
		cti.close();
	}
}
