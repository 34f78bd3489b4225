/*
 * Bundles one accepted client connection with its socket and an active flag; the server starts
 * each session inactive and sets the flag from HA status events, logging every change through the
 * setter.
 */
package com.nexus.capi.core.server;

import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Capacity;

import java.net.Socket;

class TCPClientSession extends Thread
{
	private Capacity capacity;
	private boolean active;
	private Socket sock;
	TCPClientSession(Capacity capacity, Socket sock, boolean active)
	{
		this.capacity=capacity;
		this.sock=sock;
		this.active=active;
	}
	public Capacity capacity(){return capacity;}	
	public boolean active(){return active;}
	public void active(boolean active)
	{
		Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(),"TCP/IP client["+sock.getInetAddress()+"] : active["+active+"]");
		this.active= active;
	}
}
