/*
 * Groups the library's less common calls by area. Each test runs against one CtiServer, opened
 * once for the class with 5000 as the opening device and 5001 to 5003 monitored. Most tests make a
 * call, then wait with Await for the event it should raise at a given device and assert the ids
 * and fields it carries. Synchronous calls must return 1, and a few known error codes are checked.
 * Async-only answers are read with setASyncMode(true) inside try/finally, so a failure still
 * leaves the shared API in sync mode.
 */
package com.nexus.capi.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.data.Agent;
import com.nexus.capi.core.data.CampaignList;
import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.data.ResponseData;
import com.nexus.capi.core.data.RtnAbandonCallInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stub.CtiServer;

/** The library's calls beyond the sample, each group against the CTI stand-in. */
class LibraryCallsTest {
	static CtiServer cti;
	/**
	 * The same NXHandle singleton serves every test class, so a mode change made here is seen
	 * elsewhere.
	 */
	static CAPI api = NXHandle.getInstance().api();

	@BeforeAll
	static void open() throws Exception {
		cti = new CtiServer("127.0.0.1", 0, null, false);
		cti.start();
		assertEquals(1, api.openServer("127.0.0.1:" + cti.port(), "5000", "lib"));
		assertEquals(1, api.monitorStart());
		assertEquals(1, api.addDevices(new String[] { "5001", "5002", "5003" }));
	}

	@AfterAll
	static void close() {
		api.closeServer();
		cti.close();
	}

	/**
	 * Dials and returns the call id carried by event 4 at the calling device.
	 */
	static int dial(String calling, String called) {
		assertEquals(1, api.dial(calling, called, "u", "", ""));
		return Await.event(4, calling).call.c1;
	}

	@Test
	void callControlSendsItsEventsToEachParty() {
		int c1 = dial("5001", "5002");
		// The called party answers, and event 6 at the caller confirms it.
		assertEquals(1, api.answer("5002", c1));
		Await.event(6, "5001");
		assertEquals(1, api.hold("5001", c1));
		assertEquals("5002", Await.event(8, "5001").call.other);
		assertEquals(1, api.retrieve("5001", c1));
		Await.event(12, "5002");

		assertEquals(1, api.consult("5001", c1, 1, "5003", "", "", ""));
		Await.event(8, "5001");
		// The consultation makes a second call, whose id arrives on event 4 at 5003.
		int c2 = Await.event(4, "5003").call.c1;
		assertEquals(1, api.reconnect("5001", c1, "5001", c2));
		// Reconnect drops the second call at 5003 with event 3 and gives the first call back to
		// 5001 with event 12.
		assertEquals(c2, Await.event(3, "5003").call.c1);
		assertEquals(c1, Await.event(12, "5001").call.c1);

		assertEquals(1, api.consult("5001", c1, 1, "5003", "", "", ""));
		c2 = Await.event(4, "5003").call.c1;
		assertEquals(1, api.transfer("5001", c1, "5001", c2));
		// After the transfer, 5003 holds the first call, with 5002 as the other party.
		EventData moved = Await.event(14, "5003");
		assertEquals(c1, moved.call.c1);
		assertEquals("5002", moved.call.other);
		assertEquals(1, api.clear("5002", c1));
		Await.event(3, "5003");

		c1 = dial("5001", "5002");
		// 5003 barges into 5002's call and receives event 2 with that call's id.
		assertEquals(1, api.bargein("5003", "5002"));
		assertEquals(c1, Await.event(2, "5003").call.c1);
		assertEquals(1, api.sstransfer("5003", c1, "5000", "", "", ""));
		assertEquals(c1, Await.event(14, "5000").call.c1);
		assertEquals(1, api.ssconference("5000", c1, "5003", "", "", ""));
		assertEquals(c1, Await.event(2, "5003").call.c1);
		// The chat text travels in the event's uei and its content type in ci.
		assertEquals(1, api.sendChatMessage("5001", c1, "5002", 0, "text/plain", "hello"));
		EventData chat = Await.event(30, "5002");
		assertEquals("hello", chat.call.uei.data);
		assertEquals("text/plain", chat.call.ci.data);
		assertEquals(1, api.clear("5001", c1));
		Await.event(3, "5002");
	}

	@Test
	void agentControlChangesTheAgentsMode() {
		String[] id = new String[1];
		// x takes four outputs whose values aren't checked.
		int[] mode = new int[1], dn = new int[1], x = new int[1];
		assertEquals(1, api.logon("5001", "a1", "10", "20", 0, 0));
		assertEquals("10", Await.event(201, "5001").agent.groupName);
		assertEquals(1, api.otherWork("5001", "a1", 0));
		Await.event(205, "5001");
		// The device is passed as a number here; after otherWork the mode reads 4 and the device
		// reads 5001.
		assertEquals(1, api.queryAgentStatusEx(5001, "a1", id, mode, dn, x, x, x, x));
		assertEquals("a1", id[0]);
		assertEquals(4, mode[0]);
		assertEquals(5001, dn[0]);
		assertEquals(1, api.notReady("5001", "a1", 2));
		assertEquals(2, Await.event(203, "5001").agent.reason);
		assertEquals(1, api.afterWork("5001", "a1", 0));
		Await.event(206, "5001");
		assertEquals(1, api.setFeatureSpeakerMute("5001", 1));
		assertEquals(1, api.logoff("5001", "a1", "10", "20", 0));
		Await.event(202, "5001");
		assertEquals(1, api.queryAgentStatusEx(5001, "a1", id, mode, dn, x, x, x, x));
		assertEquals(1, mode[0]);
		// An agent the server doesn't know gives 3019.
		assertEquals(3019, api.queryAgentStatusEx(9999, "nobody", id, mode, dn, x, x, x, x));
	}

	@Test
	void queriesAnswerFromTheAgentsAndCallsHeld() {
		assertEquals(1, api.logon("5002", "b2", "30", "40", 0, 0));
		assertEquals(1, api.ready("5002", "b2", 0));
		// b3 is logged on in the same group but in part 41 and is never made ready, so only b2
		// counts as ready below.
		assertEquals(1, api.logon("5003", "b3", "30", "41", 0, 0));
		int[] count = new int[1];
		Agent[] agents = new Agent[4];
		assertEquals(1, api.agentReadyGet("30", "0", 4, agents, count));
		assertEquals(1, count[0]);
		assertEquals("5002", agents[0].device);
		assertEquals(1, api.agentReadyGetW("30", "40", 4, agents, count, 0));
		assertEquals(1, count[0]);
		assertEquals(1, api.agentReadyGetEx("30", "40", 4, agents, count));
		assertEquals("40", agents[0].part);
		// Part 41 has no ready agent.
		assertEquals(1, api.agentReadyGetII("30", "41", 4, agents, count));
		assertEquals(0, count[0]);
		assertEquals(1, api.agentReadyGetCount(30, 0, 4, count));
		assertEquals(1, count[0]);
		assertEquals(1, api.getAgentCount("30,99", 0, count));
		assertEquals(1, count[0]);
		assertEquals(1, api.getAgentCount("30", 3, 0, count));
		assertEquals(1, count[0]);

		// The dial to 5009 makes b3 busy and leaves one call waiting at 5009; after clear, the
		// abandon record names 5009.
		int c1 = dial("5003", "5009");
		assertEquals(1, api.agentBusyGet("30", "0", 4, agents, count));
		assertEquals(1, count[0]);
		assertEquals("b3", agents[0].id);
		assertEquals(1, api.agentBusyGetII("30", "41", 4, agents, count));
		assertEquals(1, count[0]);
		int[] time = new int[1], waiting = new int[1];
		assertEquals(1, api.waitTimeGet("5009", time, waiting));
		assertEquals(1, waiting[0]);
		assertEquals(1, api.clear("5003", c1));
		RtnAbandonCallInfo abandon = new RtnAbandonCallInfo();
		assertEquals(1, api.getAbandonCallInfo("5003", abandon));
		assertEquals(1, abandon.count);
		assertEquals("5009", abandon.b_route);

		Agent[] found = new Agent[4];
		String[] read = new String[1];
		int[] total = new int[1];
		// Only the group (30) and the last argument ("4") are set; both agents of group 30 come
		// back, b2 first and in mode 3.
		assertEquals(1, api.getAgentEx("", "", "", "", "30", "", "", "", "4", found, read, total));
		assertEquals(2, total[0]);
		assertEquals("b2", found[0].id);
		assertEquals(3, found[0].mode);
		Map<String, String> dns = new HashMap<String, String>();
		// "lib" is the appname used in open(); the map must cover the four devices set up there.
		assertEquals(1, api.getDnMasterbyKey(10, "lib", dns));
		assertTrue(dns.keySet().containsAll(java.util.Arrays.asList("5000", "5001", "5002", "5003")));

		api.setASyncMode(true);
		try {
			ResponseData r = Await.response(api.getAgent("", "b3", "", "", "", "", "", ""));
			assertEquals("5003", r.agents.get(0).device);
			r = Await.response(api.queryAgentStatus("5002", "b2"));
			assertEquals(3, r.agents.get(0).mode);
		} finally {
			api.setASyncMode(false);
		}
	}

	@Test
	void callDataIsKeptForTheCall() {
		assertEquals(1, api.dial("5001", "5002", "", "dial-uei", "dial-ci"));
		int c1 = Await.event(4, "5002").call.c1;
		String[] uei = new String[1], ci = new String[1];
		// The uei and ci given to dial are read back by call id.
		assertEquals(1, api.getUEIData(1, c1, uei, ci));
		assertEquals("dial-uei", uei[0]);
		assertEquals("dial-ci", ci[0]);
		assertEquals(1, api.setUEIData(1, c1, "set-uei"));
		assertEquals(1, api.getUEIData(1, c1, uei, ci));
		assertEquals("set-uei", uei[0]);
		assertEquals(1, api.clear("5001", c1));
		// putTraceInfo is accepted even after the call has been cleared.
		assertEquals(1, api.putTraceInfo(7, c1, "ch", "sc", "scn", "1", "dnis", "ani", 1, "t", "a"));
		// pwdConfirm takes the device as a string or as a number; its result arrives as event 253
		// with reason 1 or 0 and the text in uei.
		assertEquals(1, api.pwdConfirm("5002", 1, "pin ok"));
		EventData e = Await.event(253, "5002");
		assertEquals(1, e.agent.reason);
		assertEquals("pin ok", e.call.uei.data);
		assertEquals(1, api.pwdConfirm(5001, 0, "pin bad"));
		assertEquals(0, Await.event(253, "5001").agent.reason);
		// 1025 characters are refused with 3009.
		assertEquals(3009, api.pwdConfirm(5001, 0, "x".repeat(1025)));
	}

	@Test
	void chatRoutingGivesReasonsAndPreviousMessages() {
		// Call 77 is registered and routed before the two chat messages, which requestPrevMsg
		// later returns in the order they were sent.
		assertEquals(1, api.registerCall(1, 77, "5001", "u", "", 1));
		assertEquals(1, api.allowRouting(1, 77, "5001", 1));
		assertEquals(1, api.sendChatMessage("5001", 77, "5002", 0, "text/plain", "first"));
		assertEquals(1, api.sendChatMessage("5002", 77, "5001", 0, "text/plain", "second"));
		// The reason given here, 3, comes back on event 222 at 5001.
		assertEquals(1, api.requestReason(77, "5001", "5002", 3));
		assertEquals(3, Await.event(222, "5001").agent.reason);
		api.setASyncMode(true);
		try {
			ResponseData r = Await.response(api.requestPrevMsg(77, "5001"));
			assertEquals(2, r.prevmsgs.size());
			assertEquals("first", r.prevmsgs.get(0).message);
			assertEquals("5002", r.prevmsgs.get(1).calling);
		} finally {
			api.setASyncMode(false);
		}
		assertEquals(1, api.releaseCall(1, 77, "5001", "5002"));
	}

	@Test
	void campaignListsSetTheMaximumSequence() {
		CampaignList list = new CampaignList();
		list.uiCampaignId = 12;
		list.uiListCount = 250;
		list.ucListFileName = "list.csv";
		assertEquals(1, api.setCampaignListHandle(list));
		int[] max = new int[1];
		// The maximum sequence equals the list's uiListCount, 250.
		assertEquals(1, api.getMaxCPSQ(1, 12, max));
		assertEquals(250, max[0]);
		// This overload takes separate arguments; its last one, 40, is what getMaxCPSQ reports for
		// campaign 13.
		assertEquals(1, api.setCampaignListHandle(1, 13, 0, (byte) 1, 0, "b.csv", 40));
		assertEquals(1, api.startCampaign(1, 13));
		assertEquals(1, api.callingListService(1, 13, 1, 5, 0));
		assertEquals(1, api.stopCampaign(1, 13));
		api.setASyncMode(true);
		try {
			assertEquals(40, Await.response(api.getMaxCPSQ(1, 13, max)).rcount);
		} finally {
			api.setASyncMode(false);
		}
	}

	@Test
	void sqlRunsOnTheServerAndRowsComeBackAsRecords() {
		assertEquals(1, api.sqlExecute("5000", "create table note(id int, text varchar(20))"));
		assertEquals(1, api.sqlExecute("5000", "insert into note values (1, 'one'), (2, 'two'), (3, 'three')"));
		// Text that isn't SQL fails with 3009.
		assertEquals(3009, api.sqlExecute("5000", "no sql"));
		api.setASyncMode(true);
		try {
			// Three rows exist, and two come back with 2 as the second argument; each row's
			// columns are joined by a backquote, as in "2`two".
			ResponseData r = Await.response(api.sqlQuery("5000", 2, "select id, text from note order by id"));
			assertEquals(1, r.result);
			assertEquals(2, r.rs.size());
			assertEquals("2`two", r.rs.get(1));
		} finally {
			api.setASyncMode(false);
		}
		assertEquals(1, api.dbmsResult(900, -1, "3"));
	}
}
