/*
 * Generates a fresh RSA keystore with the JDK's keytool, attaches it to a RIO-mode WssService
 * through NXSSL, and checks that a wss client trusting that keystore connects to localhost and
 * logs in.
 */
package com.nexus.proxy.wss;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nexus.proxy.link.NXcapiService;
import com.nexus.util.NXSSL;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.java_websocket.client.DefaultSSLWebSocketClientFactory;
import org.junit.jupiter.api.Test;

import stub.CtiServer;

/** The proxy made wss by NXSSL from a keystore, as the -store.* and -key.pass options do. */
class ProxyTlsTest {

	@Test
	void aWssClientLogsInThroughTheKeystoresCertificate() throws Exception {
		File ks = new File("target/test-keystore.jks");
		// Deleted first because keytool -genkeypair fails when the alias already exists in the
		// keystore.
		ks.delete();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "rio",
				"-keyalg", "RSA", "-dname", "CN=localhost", "-keystore", ks.getPath(), "-storetype", "JKS",
				"-storepass", "secret", "-keypass", "secret").inheritIO().start();
		// A nonzero exit means no keystore was written, so the test stops here.
		assertTrue(p.waitFor() == 0);

		CtiServer cti = ProxyJobsTest.cti(0);
		int wport = WsClient.freePort();
		WssService server = new WssService(NXcapiService.LINK_MODE.RIO, "127.0.0.1:" + cti.port(), wport, "t", "");
		NXSSL ssl = new NXSSL();
		ssl.storePath(ks.getPath());
		ssl.storePasswd("secret");
		ssl.keyPasswd("secret");
		assertTrue(ssl.attach(server));
		server.start();

		// The client trusts the keystore's own self-signed certificate, whose CN=localhost matches
		// the host in the wss URL.
		KeyStore trust = KeyStore.getInstance("JKS");
		trust.load(new FileInputStream(ks), "secret".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
		tmf.init(trust);
		// this WebSocket client's TLS channel completes TLS 1.2 handshakes only
		SSLContext ctx = SSLContext.getInstance("TLSv1.2");
		ctx.init(null, tmf.getTrustManagers(), null);
		WsClient c = new WsClient("wss://localhost:" + wport + "/");
		c.setWebSocketFactory(new DefaultSSLWebSocketClientFactory(ctx));
		assertTrue(c.connectBlocking());
		ProxyJobsTest.login(c);
		cti.close();
	}
}
