/*
 * Test WebSocket client that logs each event to standard output and sends one JSON login message
 * once the connection opens. main builds a client for the URL in the rio.url system property, or a
 * default URL, and calls connect, which runs the handshake on the library's own thread.
 */
package com.nexus.rio.client;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class RioTestClient extends WebSocketClient {
    public int device = 0;
    public static int count = 0;
	public RioTestClient(final URI serverURL, int dn){
        super(serverURL);
        this.device = dn;
    }
   
    @Override
    public void onOpen(ServerHandshake handshakedata) {
      System.out.println("open!!!!!!!");
      // The login payload is a fixed string, so every connection logs in as the same user.
      String add = "{\"fname\":\"login\",\"id\":\"testuser\",\"pwd\":\"<PASSWORD_HASH>\", \"nonce\":\"123456\"}";
      System.out.println("send:" + add);

      send(add);
    }
 
    @Override
    public void onMessage(String message) {
    	System.out.println("msg:"+message);

    }
 
    @Override
    public void onClose(int code, String reason, boolean remote) {
      System.out.println("close");
    }
 
    @Override
    public void onError(Exception ex) {
      System.out.println("err:" + ex);
    } 

  public static void main(String[] args) {
    try {
      URI uri = new URI(System.getProperty("rio.url", "wss://rio.example:8878/"));
      RioTestClient cc = new RioTestClient(uri, 1111);
	  cc.connect();
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
  }

    @Override
    public void onMessage(ByteBuffer buffer) {
      System.out.println("msg:" + buffer.remaining() + " bytes");
    }

}
