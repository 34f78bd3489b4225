/*
 * Runnable that opens one secure WebSocket connection to a fixed address, tagged with the device
 * number given at construction.
 */
package com.nexus.rio.client;

import java.net.URI;
import java.net.URISyntaxException;

class ClientTest implements Runnable{
    int dn = 0;
	ClientTest(int dn){
        this.dn = dn;
    }

    public void run(){
        try {
            new RioTestClient(new URI( "wss://10.10.10.130:8877/" ), this.dn).connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
