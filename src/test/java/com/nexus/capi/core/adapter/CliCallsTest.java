/*
 * Runs one CLI session with the password login and one with the uuid login on a single CtiServer,
 * checking that each call returns 1. The second session switches to async mode. There subscribe's
 * return value is an invoke id, and the ssid from its reply is passed on to cliExecute and
 * unSubscribe.
 */
package com.nexus.capi.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.data.ResponseData;

import org.junit.jupiter.api.Test;

import stub.CtiServer;

/** The CLI calls: login in both forms, the command forms, subscribe and logout. */
class CliCallsTest {
	static CAPI api = NXHandle.getInstance().api();

	@Test
	void aCliSessionRunsCommandsAndSubscribes() throws Exception {
		CtiServer cti = new CtiServer("127.0.0.1", 0, null, false);
		// op1 with this password is what the password login below sends.
		cti.passwords.put("op1", "secret");
		cti.start();
		String host = "127.0.0.1:" + cti.port();
		assertEquals(1, api.login(host, "op1", "secret", "cli"));
		assertEquals(1, api.cliExecute("op1", "show agents"));
		assertEquals(1, api.cliExecute("op1", "show calls", "127.0.0.1", 9000));
		assertEquals(1, api.logout("op1"));

		assertEquals(1, api.login(host, "uuid-1", "cli"));
		api.setASyncMode(true);
		ResponseData r = Await.response(api.subscribe("op1", "secret", "n1", "127.0.0.1", 9000));
		// The reply's rows hold the label "ssid" first and the ssid itself second.
		assertEquals("ssid", r.rs.get(0));
		String ssid = r.rs.get(1);
		assertEquals(1, Await.response(api.cliExecute("op1", "show", ssid)).result);
		assertEquals(1, Await.response(api.unSubscribe("op1", ssid)).result);
		// Async mode is turned off again before logout, so logout's result is read directly.
		api.setASyncMode(false);
		assertEquals(1, api.logout("uuid-1"));
		cti.close();
	}
}
