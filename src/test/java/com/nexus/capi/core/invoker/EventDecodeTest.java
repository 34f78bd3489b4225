/*
 * Checks how RioHost.getEvent decodes event frames that the test writes straight to a socket. Each
 * test builds a frame with Stream and sends it from the accepted peer socket to a RioHost set to
 * gate 5 and ACTIVE. It then waits 200 ms and reads the decoded EventData. The cases cover a frame
 * for another gate, the tagged trailer after the parties, and a trailer whose end comes before its
 * start. The last case shows how event 4 names the other party when that party is the monitor
 * itself.
 */
package com.nexus.capi.core.invoker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.socket.Stream;
import com.nexus.capi.core.util.helper.NXHelper;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** RioHost.getEvent against frames written here byte by byte. */
class EventDecodeTest {
	ServerSocket server;
	Socket peer;
	RioHost host;

	@BeforeEach
	void connect() throws Exception {
		server = new ServerSocket(0);
		// RioHost connects to the server socket on start, and accept() waits for that connection.
		host = new RioHost("127.0.0.1", server.getLocalPort());
		host.start();
		peer = server.accept();
		host.gate(5);
		host.state(RioHost.SERVER_STATE.ACTIVE);
	}

	@AfterEach
	void close() throws Exception {
		peer.close();
		server.close();
	}

	/** The common event header of the gate, then the monitor, uui and call id. */
	private static Stream event(int id, int gate, String monitor, int c1) {
		Stream s = new Stream();
		s.stream_offset(8);
		// 0xA1 marks a request or event frame, whose body a received Stream reads from byte 8.
		s.stream_set_opcode((byte) 0xA1);
		s.stream_set_fcode(0x47);
		s.stream_set_scode(id);
		s.stream_set_version((byte) 0x28);
		s.stream_write_short(2026);
		for (int i = 0; i < 5; i++)
			s.stream_write_char(1);
		s.stream_write_short(1);
		s.stream_write_short(0);
		s.stream_write_int(1);
		// The gate written here is what RioHost compares with its own gate, 5.
		s.stream_write_int(gate);
		s.stream_write_char(1);
		s.stream_write_char(0);
		s.stream_write_char(0);
		s.stream_write_string(monitor);
		s.stream_write_int(0);
		s.stream_write_string("uui");
		s.stream_write_int(c1);
		s.stream_write_int(0);
		s.stream_write_int(0);
		return s;
	}

	private EventData send(Stream s) throws Exception {
		// flush fixes the size and writes the length bytes, so exactly size bytes of the buffer go
		// out.
		s.stream_flush();
		OutputStream out = peer.getOutputStream();
		out.write(s.stream_get_payload(), 0, s.stream_get_size());
		out.flush();
		NXHelper.sleep(200);
		EventData e = new EventData();
		assertEquals(1, host.getEvent(e));
		return e;
	}

	@Test
	void anEventOfAnotherGateIsDropped() throws Exception {
		Stream s = event(8, 6, "2012", 9);
		s.stream_write_string("2013");
		s.stream_flush();
		peer.getOutputStream().write(s.stream_get_payload(), 0, s.stream_get_size());
		NXHelper.sleep(200);
		// A frame for gate 6 yields 3010 instead of an event.
		assertEquals(3010, host.getEvent(new EventData()));
	}

	@Test
	void theTrailerFillsCallNumberSequenceQueueAndTicket() throws Exception {
		Stream s = event(8, 5, "2012", 9);
		s.stream_write_string("2013");
		// A 0x00 before the 0xAA start byte is passed over.
		s.stream_write_char(0x00);
		s.stream_write_char(0xAA);
		s.stream_write_char(0xB0);
		// -1 read as unsigned becomes cnid 4294967295.
		s.stream_write_int(-1);
		s.stream_write_char(0xB1);
		s.stream_write_short(3);
		s.stream_write_char(0xB5);
		s.stream_write_int(7001);
		s.stream_write_char(0xB7);
		s.stream_write_string("T-1");
		s.stream_write_char(0xFF);
		// Items after the 0xFF end are ignored, so cnsq stays 3 rather than 4.
		s.stream_write_char(0xB1);
		s.stream_write_short(4);
		EventData e = send(s);
		assertEquals(9, e.call.c1);
		assertEquals("2013", e.call.other);
		assertEquals("4294967295", e.cnid);
		assertEquals(3, e.cnsq);
		assertEquals("7001", e.queue.dn);
		assertEquals("T-1", e.ticketid);
	}

	@Test
	void anEndBeforeTheStartMeansNoTrailer() throws Exception {
		Stream s = event(12, 5, "2012", 9);
		s.stream_write_string("2013");
		// With 0xFF ahead of 0xAA no trailer is read, and cnsq stays 0.
		s.stream_write_char(0xFF);
		s.stream_write_char(0xAA);
		s.stream_write_char(0xB1);
		s.stream_write_short(3);
		assertEquals(0, send(s).cnsq);
	}

	@Test
	void deliveredToTheMonitorItselfShowsTheThirdParty() throws Exception {
		Stream s = event(4, 5, "2012", 9);
		// The first party equals the monitor, so the next strings give other (2014) with cause 5
		// and called (2013).
		s.stream_write_string("2012");
		s.stream_write_string("2014");
		s.stream_write_string("2013");
		s.stream_write_string("2012");
		EventData e = send(s);
		assertEquals("2014", e.call.other);
		assertEquals(5, e.call.othercause);
		assertEquals("2013", e.call.called);

		s = event(4, 5, "2012", 9);
		// A first party other than the monitor is taken as other with cause 2, and the next string
		// as third.
		s.stream_write_string("2015");
		s.stream_write_string("2014");
		e = send(s);
		assertEquals("2015", e.call.other);
		assertEquals(2, e.call.othercause);
		assertEquals("2014", e.call.third);
	}
}
