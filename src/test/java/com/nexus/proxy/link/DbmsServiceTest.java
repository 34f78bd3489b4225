/*
 * Starts NXcapiService in DBMS_SERVICE mode against a CtiServer on a free port, with both
 * listeners feeding blocking queues, and waits for the CONNECT state. It then sends the CLI
 * command "monitor db" and checks that the reply carries the returned invoke and that event 18
 * names the db service.
 */
package com.nexus.proxy.link;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.data.ResponseData;
import com.nexus.capi.core.util.helper.NXHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import stub.CtiServer;

/** NXcapiService in DBMS_SERVICE mode: a CLI login with its uuid, async, its listeners fed. */
class DbmsServiceTest {

	@Test
	void theListenersGetTheRepliesAndEvents() throws Exception {
		CtiServer cti = new CtiServer("127.0.0.1", 0, null, false);
		cti.start();
		BlockingQueue<ResponseData> replies = new LinkedBlockingQueue<ResponseData>();
		BlockingQueue<EventData> events = new LinkedBlockingQueue<EventData>();
		NXcapiService service = new NXcapiService(NXcapiService.LINK_MODE.DBMS_SERVICE, "127.0.0.1:" + cti.port(), "dbms", "uuid-9");
		service.setResponseListener(replies::add);
		service.setEventListener(events::add);
		service.setDaemon(true);
		service.start();
		// 100 polls of 100 ms allow about 10 s for the link to come up; a timeout shows as a
		// failure of the state assertion below.
		for (int i = 0; i < 100 && service.state() != NXcapiService.SERVER_STATE.CONNECT; i++)
			NXHelper.sleep(100);
		assertEquals(NXcapiService.SERVER_STATE.CONNECT, service.state());

		int invoke = NXHandle.getInstance().api().cliExecute("dbms", "monitor db");
		ResponseData reply = replies.poll(5, TimeUnit.SECONDS);
		assertEquals(invoke, reply.invoke);
		EventData stat = events.poll(5, TimeUnit.SECONDS);
		assertEquals(18, stat.id);
		assertEquals("db", stat.stat.service);
		cti.close();
	}
}
