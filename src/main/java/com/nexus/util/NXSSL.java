/*
 * Holds keystore settings for TLS. On attach, it builds an SSLContext from them and installs it as
 * a WebSocket server's socket factory. Each setter overwrites one setting, so attach must follow
 * the setters and come before the server starts, because it only replaces the factory. With no key
 * password, attach returns false and does nothing.
 */
package com.nexus.util;

import com.nexus.proxy.wss.WssService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.java_websocket.server.DefaultSSLWebSocketServerFactory;

public class NXSSL {

	private String storeType="JKS";
	/**
	 * The default keystore file is named keystore and sits in the user's home directory.
	 */
	private String storePath=System.getProperty("user.home")+System.getProperty("file.separator")+"keystore";
	private String storePasswd="";
	private String keyPasswd="";
	private String algorithm="SunX509";

	public NXSSL() {
	}
	public void set(String storeType, String storePath, String storePasswd, String keyPasswd, String algorithm) {
		this.storeType = storeType;
		this.storePath = storePath;
		this.storePasswd = storePasswd;
		this.keyPasswd = keyPasswd;
		this.algorithm = algorithm;
	}
	public void storeType(String storeType) {
		this.storeType = storeType;
	}
	public void storePath(String storePath) {
		this.storePath = storePath;
	}
	public void storePasswd(String storePasswd) {
		this.storePasswd = storePasswd;
	}
	public void keyPasswd(String keyPasswd) {
		this.keyPasswd = keyPasswd;
	}
	public void algorithm(String algorithm) {
		this.algorithm = algorithm;
	}
	public boolean attach(WssService server ) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException, UnrecoverableKeyException, KeyManagementException {
		if(this.keyPasswd.equals("")) {
			return false;
		}
		System.out.println("========================");
		System.out.println(this.storePath);
		System.out.println("========================");
		// The same keystore serves as both key store and trust store, and one algorithm name is
		// used for both factories, so that name must be valid for each.
		KeyStore ks = KeyStore.getInstance(this.storeType);
		File kf = new File( this.storePath );
		// storePasswd unlocks the store file and keyPasswd unlocks the private key inside it; a
		// missing file throws FileNotFoundException to the caller.
		ks.load( new FileInputStream( kf ), this.storePasswd.toCharArray() );
		KeyManagerFactory kmf = KeyManagerFactory.getInstance( this.algorithm );
		kmf.init( ks, this.keyPasswd.toCharArray() );
		TrustManagerFactory tmf = TrustManagerFactory.getInstance( this.algorithm );
		tmf.init( ks );
		SSLContext sslContext = SSLContext.getInstance( "TLS" );

		// Passing null for the SecureRandom lets the TLS provider use its default source.
		sslContext.init( kmf.getKeyManagers(), tmf.getTrustManagers(), null );

		server.setWebSocketFactory( new DefaultSSLWebSocketServerFactory( sslContext ) );
		return true;
	}
}
