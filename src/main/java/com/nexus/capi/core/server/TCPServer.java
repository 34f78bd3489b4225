/*
 * Listens on one port, wraps each accepted socket in a Capacity connection, starts that
 * connection's thread and keeps it as a session in a shared Vector. run accepts clients and prunes
 * dead sessions until used is cleared. send writes to every live session, while recv and event
 * read only from sessions marked active; event also updates each session's active flag from HA
 * status events. The synchronized methods lock the server object, which is the same lock run takes
 * when it changes the list.
 */
package com.nexus.capi.core.server;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Capacity;
import com.nexus.capi.core.socket.Stream;
import com.nexus.capi.core.util.helper.NXHelper;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Vector;

public class TCPServer extends Thread
{
	private ServerSocket serverSock;
	private Vector<TCPClientSession> sessions;
	private boolean used;
	public TCPServer(int port) throws IOException
	{
		try 
		{
			serverSock = new ServerSocket(port);
			sessions   = new Vector<TCPClientSession>();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			throw e;
		}
	}
	public boolean used(){return used;}
	public void used(boolean used){this.used=used;}
	public synchronized Vector<TCPClientSession> sessions()
	{
		return sessions;
	}
	public void run()
	{
		try {
			serverSock.getInetAddress();
			// The one-second accept timeout lets the loop re-check used() about once a second, so
			// clearing it stops the loop and closes the socket within roughly that time.
			serverSock.setSoTimeout(1000);
			Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(),"TCP/IP Server Start PORT["+serverSock.getLocalPort()+"]");
			used(true);
		} catch (SocketException e) {
			e.printStackTrace();
			used(false);
		}
		while(used())
		{
			TCPClientSession tempS=null;
			try {
				// At most one dead session is removed per pass: the last one found.
				for(TCPClientSession s : sessions())
				{
					if(!s.capacity().isAlive())tempS=s;
				}
				if(tempS!=null)synchronized(this){sessions().remove(tempS);}
				Socket sock=serverSock.accept();
				Capacity c = new Capacity();
				if(c.connect(sock))
				{
					synchronized(this){
						// New sessions start inactive, so recv and event ignore them until an HA
						// status event marks them active.
						sessions().add(new TCPClientSession(c,sock, false));
						sessions().lastElement().capacity().start();
					}
					Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(),"TCP/IP Client Accept HOST["+sock.getInetAddress()+"]");
					NXHelper.sleep(50);
				}
				else sock.close();
			} catch (SocketTimeoutException s) {
				// accept timed out; loop again to check used()
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		try { serverSock.close(); } catch (IOException e) {}
	}
	public synchronized int send(byte[] sbuf, int size)
	{
		// Stays 1 when no session is live; otherwise it holds only the result of the last live
		// session's send.
		int result=1;
		if(sessions().size()<1)Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(),"error1, no client..Send fail");
		for(TCPClientSession s : sessions())
		{
			if(s.capacity().isAlive())result=s.capacity().send(sbuf, size);
		}
		return result;
	}
	public synchronized Stream recv()
	{
		Stream r=null;
		for(TCPClientSession s : sessions())
		{
			// The first active, live session with a queued response supplies it; once r is set,
			// later sessions are not read.
			if(r==null&&s.active()&&s.capacity().isAlive())
			{		
				r=s.capacity().recv();
			}
		}
		return r;
	}
	public synchronized Stream event()
	{
		Stream r = null;
		Stream tempR = null;
		for (TCPClientSession s : sessions())
		{
			if (s.active() && s.capacity().isAlive())
			{
				r = s.capacity().event();
				if (r != null)
				{
					// HA status events are consumed here instead of being returned: a value of
					// 0x01 marks the session active, and any other value marks it inactive.
					if (r.stream_get_scode() == NXDef.cubeEK_ActiveServer)
					{

						if (r.stream_read_char() == 0x01)
						{
							s.active(true);
						}
						else
						{
							s.active(false);
						}
						r = null;
					}
					else return r;
				}
			}
			else
			{
				// Inactive or dead sessions are still polled so that HA status changes reach them;
				// any other event taken from them here is dropped.
				tempR = s.capacity().event();
				if (tempR != null)
				{
					if (tempR.stream_get_scode() == NXDef.cubeEK_ActiveServer)
					{
						if (tempR.stream_read_char() == 0x01)
						{
							s.active(true);
						}
						else
						{
							s.active(false);
						}
						tempR = null;
					}
				}
			}
		}
		return r;
	}
}
