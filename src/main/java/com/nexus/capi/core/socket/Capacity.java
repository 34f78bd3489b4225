/*
 * Holds one TCP connection, either dialed out or wrapped around an accepted socket, and sorts the
 * frames a Receiver thread reads into three queues: progress frames by invoke id, responses, and
 * events. connect must succeed before start, because run builds the Receiver from the streams that
 * connect opens. Callers then write with send, take responses with recv, collect progress frames
 * with progress and take events with event. HA status events drive the isActive flag and calls to
 * Proxy, and when the Receiver stops, run reports the lost role to Proxy and disconnects.
 */
package com.nexus.capi.core.socket;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.invoker.Proxy;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.util.CIPHER;
import com.nexus.capi.core.util.helper.NXHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Capacity extends Thread
{

	private Receiver recvThread;
	private String ip;
	private int port;
	private Socket sock;
	private DataInputStream in;
	private DataOutputStream out;
	private DataOutputStream outhb;
	/**
	 * Progress frames grouped by the invoke id read from each frame; an entry stays until progress
	 * removes it.
	 */
	private Map<Integer, Vector<Stream>> progListMap;
	private Vector<Stream> resList;
	private Vector<Stream> eventList;
	/**
	 * Guards eventList between run, which appends to it, and event, which removes from it.
	 */
	private final ReentrantLock locker = new ReentrantLock();
	/**
	 * isActive records whether the peer last reported itself as the active HA server; isInit is
	 * true until the first HA status event on this connection.
	 */
	private boolean isActive;
	private boolean isInit;


	public Capacity()
	{
		progListMap = new ConcurrentHashMap<Integer, Vector<Stream>>();
		this.resList = new Vector<Stream>();
		this.eventList = new Vector<Stream>();
		isActive=false;
		isInit=true;
	}

	public boolean connect(String ip, int port)
	{
		boolean result = false;
		this.ip = ip;
		try
		{
			SocketAddress sockadd = new InetSocketAddress(ip, port);
			sock = new Socket();
			// The connect attempt waits at most one second; after that, reads block for up to 30
			// seconds before timing out.
			sock.connect(sockadd, 1000);
			sock.setSoTimeout(30000);
			// port holds the local port here but the remote port in the Socket overload; it is
			// used only as a log tag.
			this.port= sock.getLocalPort();
			in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(sock.getOutputStream()));
			// A second buffered stream on the same socket goes to the Receiver for heartbeat
			// replies, so those writes do not pass through send or its lock.
			outhb = new DataOutputStream(new BufferedOutputStream(sock.getOutputStream()));
			sock.setTcpNoDelay(true);		
			result = true;
			Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "connect success[" + ip + ":" + port + "]");
		}
		catch (Exception ex)
		{
			result = false;
			Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "connect failed[" + ip + ":" + port + "] err[" + ex.getMessage() + "]");
			try
			{
				if (in != null)	in.close();
				if (out != null) out.close();
				if (sock != null) sock.close();
			}
			catch (IOException e)
			{
				in = null;
				out = null;
				sock = null;
			}
		}
		return result;
	}
	public void disconnect()
	{

		if (sock != null||in!=null||out!=null)
		{
			try
			{
				if (in != null)	in.close();
				if (out != null) out.close();
				if (sock != null) sock.close();
			}
			catch (IOException e)
			{
				in = null;
				out = null;
				sock = null;
			}
			// Reads recvThread, so disconnect expects run to have started.
			if(!recvThread.isAlive())this.interrupt();
			if (sock != null) Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "disconnect success["+sock.getInetAddress()+":"+sock.getLocalPort()+"]");
		}
	}
	/**
	 * Wraps a socket already accepted by a ServerSocket; unlike the ip/port overload, it sets no
	 * read timeout of its own.
	 */
	public boolean connect(Socket sock)
	{
		boolean result = false;
		this.sock=sock;
		try
		{
			ip= this.sock.getInetAddress().getHostAddress();
			this.port=this.sock.getPort();
			in = new DataInputStream(new BufferedInputStream(this.sock.getInputStream()));
			out = new DataOutputStream(new BufferedOutputStream(this.sock.getOutputStream()));
			outhb = new DataOutputStream(new BufferedOutputStream(this.sock.getOutputStream()));
			this.sock.setTcpNoDelay(true);
			result = true;
			Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "connect success[" + this.sock.getInetAddress() + ":" + this.sock.getLocalPort() + "]");
		}
		catch (IOException ex)
		{
			result = false;
			Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "connect failed[" + this.sock.getInetAddress() + ":" + this.sock.getLocalPort() + "] err[" + ex.getMessage() + "]");
		}
		return result;
	}
	
	public void run()
	{
		// The Receiver is a daemon thread that reads from the socket; this loop runs only while it
		// is alive, so the Receiver's end is what ends this thread.
		recvThread = new Receiver(in, outhb);
		recvThread.setDaemon(true);
		recvThread.setName("nxcapi_core_receiver");
		recvThread.start();
		byte[] btBuffer=null;
		Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(),"thread start");
		try
		{
			while (recvThread.isAlive())
			{
				btBuffer = recvThread.getBuffer();
				if (btBuffer == null)
				{
					NXHelper.sleep(1);
					continue;
				}
				if (btBuffer.length == 0)
				{
					NXHelper.sleep(1);
					continue;
				}
				if (btBuffer[0]==(byte)0x00)
				{
					NXHelper.sleep(1);
					continue;
				}
				else if (btBuffer[0]==NXDef.PROGRESS)
				{
					Logger.instance().LogHexMessage(Logger.LOG1,new StringBuilder("P-").append(this.port).append("-").toString(), btBuffer, btBuffer.length);
					Stream s= new Stream(btBuffer.length, btBuffer);
						// Frames with the same invoke id are appended in arrival order; the first
						// one creates the list.
						if (progListMap.containsKey(s.stream_get_invoke()))
						{							
							progListMap.get(s.stream_get_invoke()).add(s);
						}
						else
						{
							progListMap.put(s.stream_get_invoke(), new Vector<Stream>());
							progListMap.get(s.stream_get_invoke()).add(s);
						}
				}
				else if (btBuffer[0]==NXDef.RESPONSE||btBuffer[0]==NXDef.ERRORSET)
				{
					
					Logger.instance().LogHexMessage(Logger.LOG1, new StringBuilder("R-").append(this.port).append("-").toString(), btBuffer, btBuffer.length);
					resList.add(new Stream(btBuffer.length, btBuffer));

				}
				else if (btBuffer[0]==NXDef.EVENT)
				{
					// Event frames are read at fixed offsets: byte 3 is the function code, byte 4
					// the event code and byte 31 the HA state, where 0x01 means active.
					if (btBuffer[3] == NXDef.cubeF_EventFN&&btBuffer[4] == (byte)NXDef.cubeEK_ActiveServer)
					{
						// HA status event: the first one sets the initial state, later ones may promote to active
						if (isInit)
						{
							isActive = btBuffer[31] == 0x01;
							isInit = false;
						}
						else
						{
							// After the first event, only a change from standby to active is acted
							// on, by telling Proxy to switch HA state; a later value other than
							// 0x01 leaves isActive true.
							if (!isActive)
							{
								if (btBuffer[31] == 0x01)
								{
									Proxy proxy = Proxy.getInstance();
									proxy.changeHAState();
									isActive = true;
									Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "changeHAState...!  "+ip+" isActive: "+isActive);
								}
							}
						}
					}
					Logger.instance().LogHexMessage(Logger.LOG1, new StringBuilder("E-").append(this.port).append("-").toString(), btBuffer, btBuffer.length);
					locker.lock();
					eventList.add(new Stream(btBuffer.length, btBuffer));
					locker.unlock();
				}
				else
				{
					Logger.instance().LogHexMessage(Logger.LOG1, new StringBuilder("X-").append(this.port).append("-").toString(), btBuffer, btBuffer.length);
					NXHelper.sleep(1);
				}
			}
		}
		catch (Exception e)
		{
			Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(),"error3#" +e.getMessage()+System.getProperty("line.separator"));
		}
		Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(),"thread stop:"+this.ip+System.getProperty("line.separator"));
		// Reports which role was lost, then resets isInit so that the first HA event on a new
		// connection sets the state afresh.
		Proxy proxy = Proxy.getInstance();
		if(isActive){
			proxy.activeDown();
		}else{
			proxy.standbyDown();
		}

		isInit=true;
		disconnect();		
	}
	/**
	 * Returns 1 once the frame is written, or cubeRpcConnecFail if the Receiver has stopped or the
	 * write fails, and a failed write also closes the connection. It shares the object lock with
	 * both recv methods, so it waits while recv(int) is polling.
	 */
	public synchronized int send(byte[] sbuf, int size)
	{
		int result = 1;

		try
		{
			if(!recvThread.isAlive())return NXDef.cubeRpcConnecFail;
			boolean isLog=true;
			if(sbuf[0]==NXDef.PROGRESS)
			{
				isLog=false;
			}
			if(isLog)Logger.instance().LogHexMessage(Logger.LOG1,new StringBuilder("S-").append(this.port).append("-").toString(), sbuf, size);
			// While the peer has encryption on, every frame except the private open-server request
			// is encrypted in place, and encrypt returns the length to write; if encrypt throws,
			// the error is logged and the write goes ahead with the previous size.
			if(CIPHER.getInstance().isCipher()&&(sbuf[3]!=NXDef.cubeF_PrivateFN||sbuf[4]!=NXDef.cubeS_OpenServer))
			{
				try
				{
					size = CIPHER.getInstance().encrypt(size, sbuf);
				} 
				catch (Exception ex) 
				{
					Logger.instance().LogExceptionMessage(Logger.LOG1, this.getClass().getSimpleName(), ex);
				}
			}
			
			out.write(sbuf, 0, size);
			out.flush();
		}
		catch (IOException ex)
		{
			result = NXDef.cubeRpcConnecFail;
			disconnect();
			Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(),"error4#"+"result["+result+"] "+"msg["+ex.getMessage()+"]");
		}
		return result;
	}
	/**
	 * Polls resList every 10 ms for the response with a matching invoke id, then removes and
	 * returns it; after more than NXDef.TIME_OUT milliseconds it returns null. Responses for other
	 * ids stay queued in order. It holds the object lock the whole time, so send, recv() and
	 * progress wait until it returns.
	 */
	public synchronized Stream recv(int invoke)
	{
		long start=System.currentTimeMillis();
		while(true)
		{
			long time=System.currentTimeMillis();
			for (int i = 0; i < resList.size(); i++)
			{
				if (invoke == resList.get(i).stream_get_invoke())
				{
					return resList.remove(i);
				}
			}
			if((time-start)>NXDef.TIME_OUT)
			{
				Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(),"timeout[3000]");
				return null;
			}	
			NXHelper.sleep(10);
		}
	}
	
	/**
	 * Does not wait: takes the oldest queued response whatever its invoke id, or returns null when
	 * the queue is empty.
	 */
	public synchronized Stream recv()
	{
		if(!resList.isEmpty())
		{
			return resList.remove(0);
		}
		return null;
	}
	/**
	 * Counts the progress frames queued for the id without removing them, and returns 0 when there
	 * are none.
	 */
	public int progressSize(int invoke)
	{
		if(!progListMap.containsKey(invoke))return 0;
		return progListMap.get(invoke).size();
	}
	/**
	 * Removes and returns every progress frame queued for the id, so a later call returns null
	 * until more frames arrive.
	 */
	public synchronized Vector<Stream> progress(int invoke)
	{
		if(!progListMap.containsKey(invoke))return null;
			return progListMap.remove(invoke);
	}
	public synchronized boolean progressContains(int invoke)
	{
		if(!progListMap.containsKey(invoke))return false;
		return true;
	}
	/**
	 * Takes the oldest queued event, or returns null; the lock is released on both paths before
	 * the method returns.
	 */
	public Stream event()
	{
		locker.lock();
		if (!eventList.isEmpty())
		{
			Stream s=eventList.remove(0);		
			locker.unlock();
			return s;
		}
		locker.unlock();
		return null;
	}
}
