package com.nexus.capi.core.socket;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * One frame of the link. Header: byte 0 type, bytes 1..2 the length of all that follows byte 2,
 * byte 3 fcode, byte 4 scode, byte 5 version, bytes 6..7 zero. Numbers are big-endian. A read past
 * the end of the frame gives 0, "" or an empty AttachData.
 */
public class Stream {
	private byte[] buf;
	private int size;
	private int offset;

	/**
	 * A frame to build: walloc sets the header and the offset, stream_flush the length.
	 */
	public Stream() {
		buf = new byte[1024];
		size = 8;
		offset = 8;
	}

	/**
	 * A received frame. The body starts at 8 for a request or event (0xA1), and at 18, after the
	 * gate, invoke and result fields, for every other type.
	 */
	public Stream(int len, byte[] buf) {
		this.buf = buf;
		this.size = len;
		this.offset = buf[0] == NXDef.EVENT ? 8 : 18;
	}

	private void ensure(int n) {
		if (offset + n + 32 > buf.length)
			buf = Arrays.copyOf(buf, Math.max(buf.length * 2, offset + n + 32));
	}

	public void stream_offset(int offset) {
		this.offset = offset;
	}

	public void stream_set_opcode(byte op) {
		buf[0] = op;
	}

	public void stream_set_fcode(int fcode) {
		buf[3] = (byte) fcode;
	}

	public void stream_set_scode(int scode) {
		buf[4] = (byte) scode;
	}

	public void stream_set_version(byte version) {
		buf[5] = version;
	}

	public void stream_write_char(int c) {
		ensure(1);
		buf[offset++] = (byte) c;
	}

	public void stream_write_short(int s) {
		ensure(2);
		buf[offset++] = (byte) (s >> 8);
		buf[offset++] = (byte) s;
	}

	public void stream_write_int(int i) {
		ensure(4);
		buf[offset++] = (byte) (i >> 24);
		buf[offset++] = (byte) (i >> 16);
		buf[offset++] = (byte) (i >> 8);
		buf[offset++] = (byte) i;
	}

	private void write_bytes(byte[] b) {
		ensure(b.length);
		System.arraycopy(b, 0, buf, offset, b.length);
		offset += b.length;
	}

	public void stream_write_string(String s) {
		write_bytes(s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8));
		stream_write_char(0);
	}

	public void stream_write_attach(AttachData a) {
		byte[] b = a == null || a.data == null ? new byte[0] : a.data.getBytes(StandardCharsets.UTF_8);
		stream_write_short(b.length);
		write_bytes(b);
	}

	/**
	 * Fixes the frame's size at the offset and writes the length bytes.
	 */
	public void stream_flush() {
		size = offset;
		buf[1] = (byte) ((size - 3) >> 8);
		buf[2] = (byte) (size - 3);
	}

	public byte stream_read_char() {
		return offset < size ? buf[offset++] : 0;
	}

	public short stream_read_short() {
		return (short) ((stream_read_char() & 0xFF) << 8 | (stream_read_char() & 0xFF));
	}

	public int stream_read_int() {
		return (stream_read_short() & 0xFFFF) << 16 | (stream_read_short() & 0xFFFF);
	}

	public String stream_read_string() {
		int start = Math.min(offset, size);
		int end = start;
		while (end < size && buf[end] != 0)
			end++;
		offset = end < size ? end + 1 : size;
		return new String(buf, start, end - start, StandardCharsets.UTF_8);
	}

	public String stream_read_dnstring() {
		return stream_read_string();
	}

	public String stream_read_memcpy(int n) {
		int start = Math.min(offset, size);
		int len = Math.max(0, Math.min(n, size - start));
		offset = start + len;
		return new String(buf, start, len, StandardCharsets.UTF_8);
	}

	public AttachData stream_read_attach() {
		return new AttachData(stream_read_memcpy(stream_read_short() & 0xFFFF));
	}

	public int stream_get_size() {
		return size;
	}

	public byte[] stream_get_payload() {
		return buf;
	}

	public int stream_get_fcode() {
		return buf[3];
	}

	public int stream_get_scode() {
		return buf[4] & 0xFF;
	}

	public int stream_get_version() {
		return buf[5] & 0xFF;
	}

	private int int_at(int at) {
		if (at + 4 > size)
			return 0;
		return (buf[at] & 0xFF) << 24 | (buf[at + 1] & 0xFF) << 16 | (buf[at + 2] & 0xFF) << 8 | (buf[at + 3] & 0xFF);
	}

	public int stream_get_gate() {
		return int_at(8);
	}

	public int stream_get_invoke() {
		return (short) int_at(10);	// the short at 12
	}

	public int stream_get_result() {
		return int_at(14);
	}
}
