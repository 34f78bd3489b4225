/*
 * Round-trips frames through the project's Stream codec. request() builds a frame with an 8-byte
 * header offset, opcode 0xA1 and fixed fcode, scode and version. Each test writes fields, flushes,
 * and parses the payload back with the size-and-bytes constructor. Together they check the header
 * accessors, the length prefix, the defaults returned when reading past the end, and the response
 * accessors. The last test also checks that a frame encrypted by the CIPHER singleton comes out of
 * a Receiver thread as the same plain bytes.
 */
package com.nexus.capi.core.socket;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.util.CIPHER;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StreamTest {

	private static Stream request() {
		Stream s = new Stream();
		s.stream_offset(8);
		s.stream_set_opcode((byte) 0xA1);
		s.stream_set_fcode(0x80);
		s.stream_set_scode(252);
		s.stream_set_version((byte) 0x28);
		return s;
	}

	@Test
	void fieldsComeBackAsWrittenWithTheHeaderAndLength() {
		Stream s = request();
		s.stream_write_char(0xE1);
		s.stream_write_short(-2);
		s.stream_write_int(0x12345678);
		s.stream_write_string("한글 dn");
		s.stream_write_string(null);
		s.stream_write_attach(new AttachData("uei"));
		s.stream_write_attach(new AttachData());
		s.stream_flush();

		byte[] p = s.stream_get_payload();
		// The expected size adds each field's encoded size in write order to the 8-byte header:
		// 8+1+2+4+10+1+5+2 = 33.
		assertEquals(8 + 1 + 2 + 4 + 10 + 1 + 5 + 2, s.stream_get_size());
		// Bytes 1 and 2 hold the length big-endian, counting everything after the 3-byte
		// type-and-length prefix, so 33 - 3 = 30 here.
		assertEquals(s.stream_get_size() - 3, (p[1] & 0xFF) << 8 | (p[2] & 0xFF));
		// 0x80 set as the fcode reads back as the signed byte -128, while scode 252 comes back
		// unsigned.
		assertEquals(-128, s.stream_get_fcode());
		assertEquals(252, s.stream_get_scode());
		assertEquals(0x28, s.stream_get_version());

		// The reader gets exactly the flushed bytes, so the reads below that run past the last
		// field meet the true end of the buffer.
		Stream r = new Stream(s.stream_get_size(), Arrays.copyOf(p, s.stream_get_size()));
		assertEquals((byte) 0xE1, r.stream_read_char());
		assertEquals(-2, r.stream_read_short());
		assertEquals(0x12345678, r.stream_read_int());
		assertEquals("한글 dn", r.stream_read_dnstring());
		// The null string written earlier reads back as an empty string, not null.
		assertEquals("", r.stream_read_string());
		assertEquals("uei", r.stream_read_attach().data);
		// An AttachData made with no argument reads back with empty data.
		assertEquals("", r.stream_read_attach().data);
		// past the end: zeros and empties, never an exception
		assertEquals(0, r.stream_read_int());
		assertEquals("", r.stream_read_string());
		assertEquals("", r.stream_read_memcpy(10));
		assertNotNull(r.stream_read_attach().data);
	}

	@Test
	void aResponseIsReadFromByte18WithItsGateInvokeAndResult() {
		Stream s = request();
		s.stream_set_opcode((byte) 0xA2);
		// For an 0xA2 frame the accessors take gate, invoke and result from the int, short and int
		// after the header, and 8 + 4 + 2 + 4 = 18 puts the next read, the string, at byte 18.
		s.stream_write_int(7);
		s.stream_write_short(101);
		s.stream_write_int(3013);
		s.stream_write_string("data");
		s.stream_flush();
		Stream r = new Stream(s.stream_get_size(), s.stream_get_payload());
		assertEquals(7, r.stream_get_gate());
		assertEquals(101, r.stream_get_invoke());
		assertEquals(3013, r.stream_get_result());
		assertEquals("data", r.stream_read_string());
	}

	@Test
	void anEncryptedFrameDecryptsToTheSameBytesAndReceiverHandsItOn() throws Exception {
		Stream s = request();
		s.stream_write_int(3);
		s.stream_write_string("an encrypted body");
		s.stream_flush();
		byte[] plain = Arrays.copyOf(s.stream_get_payload(), s.stream_get_size());

		// encrypt works in place in buf and returns the encrypted length; copying to 200 bytes
		// leaves room past the plain frame.
		byte[] buf = Arrays.copyOf(plain, 200);
		int len = CIPHER.getInstance().encrypt(plain.length, buf);
		// The encrypted frame starts with type 0xEC, carries its own length in bytes 1-2, and
		// keeps the plain frame's 8 header bytes unencrypted at bytes 3 to 10.
		assertEquals((byte) 0xEC, buf[0]);
		assertEquals(len - 3, (buf[1] & 0xFF) << 8 | (buf[2] & 0xFF));
		assertArrayEquals(Arrays.copyOf(plain, 8), Arrays.copyOfRange(buf, 3, 11));

		Receiver receiver = new Receiver(new DataInputStream(new ByteArrayInputStream(Arrays.copyOf(buf, len))),
				new DataOutputStream(new ByteArrayOutputStream()));
		receiver.start();
		// The 2-second join bounds the wait, so a receiver that never finishes fails the assertion
		// below instead of hanging the test.
		receiver.join(2000);
		assertArrayEquals(plain, receiver.getBuffer());
		// Once an encrypted frame has been read, the shared CIPHER singleton reports isCipher as
		// true.
		assertEquals(true, CIPHER.getInstance().isCipher());
	}
}
