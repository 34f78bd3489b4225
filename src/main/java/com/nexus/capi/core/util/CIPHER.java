package com.nexus.capi.core.util;

import com.nexus.capi.core.def.NXDef;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The link's encryption. An encrypted frame is 0xEC, the length of what follows byte 2, the plain
 * frame's 8-byte header, then the frame's body under AES-128 (ECB, PKCS5 padding).
 */
public class CIPHER {
	private static final byte[] KEY = "NXCAPI-LINK-KEY1".getBytes(StandardCharsets.US_ASCII);

	private boolean cipher = false;

	private static final class CIPHERHolder {
		static final CIPHER cipher = new CIPHER();
	}

	public static CIPHER getInstance() {
		return CIPHERHolder.cipher;
	}

	public boolean isCipher() {
		return cipher;
	}

	public void isCipher(boolean cipher) {
		this.cipher = cipher;
	}

	private static byte[] aes(int mode, byte[] buf, int from, int to) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(KEY, "AES"));
		return c.doFinal(buf, from, to - from);
	}

	/**
	 * Turns the plain frame of size bytes in buf into an encrypted one in place and returns its
	 * size. buf needs room for up to 19 more bytes.
	 */
	public int encrypt(int size, byte[] buf) throws Exception {
		byte[] body = aes(Cipher.ENCRYPT_MODE, buf, 8, size);
		int len = NXDef.EC_HEADER_PACKET_LENGTH + body.length;
		System.arraycopy(buf, 0, buf, 3, 8);
		System.arraycopy(body, 0, buf, NXDef.EC_HEADER_PACKET_LENGTH, body.length);
		buf[0] = NXDef.CIPHER;
		buf[1] = (byte) ((len - 3) >> 8);
		buf[2] = (byte) (len - 3);
		return len;
	}

	/**
	 * The reverse of encrypt: leaves the plain frame at buf[0], its length bytes set, and returns
	 * its size.
	 */
	public int decrypt(int len, byte[] buf) throws Exception {
		byte[] body = aes(Cipher.DECRYPT_MODE, buf, NXDef.EC_HEADER_PACKET_LENGTH, len);
		int size = 8 + body.length;
		System.arraycopy(buf, 3, buf, 0, 8);
		System.arraycopy(body, 0, buf, 8, body.length);
		buf[1] = (byte) ((size - 3) >> 8);
		buf[2] = (byte) (size - 3);
		return size;
	}
}
