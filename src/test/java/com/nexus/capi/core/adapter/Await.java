/*
 * Turns the library's polling calls into blocking waits. Each method asks the shared CAPI for one
 * item every 10 ms, using a fresh data object each time, and returns the first item that matches.
 * After 5 seconds it throws an AssertionError, so the calling test fails. Items that don't match
 * are passed over and not kept.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.data.ResponseData;
import com.nexus.capi.core.util.helper.NXHelper;

import java.util.function.Predicate;

/** Polls the library for an event or an async response, as the programs do, for up to 5 s. */
public final class Await {
	private Await() {
	}

	public static EventData event(Predicate<EventData> wanted) {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			EventData e = new EventData();
			if (NXHandle.getInstance().api().getEvent(e) == 1 && wanted.test(e))
				return e;
			NXHelper.sleep(10);
		}
		throw new AssertionError("no such event");
	}

	public static EventData event(int id, String monitor) {
		// Matches on both the event id and the monitored device, so an event for the other party
		// of the same call is skipped.
		return event(e -> e.id == id && e.monitor.equals(monitor));
	}

	public static ResponseData response(int invoke) {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			ResponseData r = new ResponseData();
			if (NXHandle.getInstance().api().getResponse(r) == 1 && r.invoke == invoke)
				return r;
			NXHelper.sleep(10);
		}
		throw new AssertionError("no response for " + invoke);
	}
}
