/*
 * Wraps a singleton Proxy that holds RioHost connections, and exposes server lifecycle,
 * monitoring, call control, agent, query, CLI and web chat operations as int-returning methods.
 * openServer (or login) must run first: it registers the hosts, starts them, records each host's
 * gate and, for an HA pair, marks hosts ACTIVE or STANDBY and starts an HAThread that shares the
 * monitorDevices vector. Most later methods build a command from the active host's gate and a
 * fresh id from invoke(), run it on proxy.active() and return its result. Monitor and device
 * methods run on every ACTIVE or STANDBY host but return only the active host's result. getEvent
 * polls every host and turns a lost active server into a CTI-down event and then a shutdown.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.Agent;
import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.data.CampaignList;
import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.data.ResponseData;
import com.nexus.capi.core.data.RtnAbandonCallInfo;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.invoker.Proxy;
import com.nexus.capi.core.invoker.RioHost;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.util.CIPHER;
import com.nexus.capi.core.util.helper.NXHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class CAPI {
	/**
	 * Counter behind invoke(); it starts at 100, so the first id handed out is 101.
	 */
	private int invoke = 100;
	/**
	 * Only one HAThread is kept; openServer replaces it only when it is null or no longer alive,
	 * and closeServer and logout just drop the reference.
	 */
	private Thread haThread;
	/**
	 * Devices added through addDevice/addDevices, in call order and with duplicates kept. The same
	 * instance is passed to every HAThread that openServer creates.
	 */
	private Vector<String> monitorDevices = new Vector<String>();

	/**
	 * Post-increments, then returns the new value, so ids run 101..10000. Example: at 9999 the
	 * test passes and 10000 is returned; on the next call 10000 < 10000 fails, so the field is
	 * reset and 100 is returned, then 101 follows.
	 */
	private int invoke()
	{
		return invoke++ < 10000 ? invoke : (invoke = 100);
	}
	
	/**
	 * Sets the same async flag on every host in the proxy, whatever its state.
	 */
	public void setASyncMode(boolean b)
	{
		Proxy proxy = Proxy.getInstance();
		for (RioHost h : proxy.hosts())
			h.aSync(b);
	}

	/**
	 * Logger.appName is a static field, so it is set before opening and applies to every CAPI
	 * instance in the process.
	 */
	public int openServer(String hosts, String openDevice, String appname)
	{
		Logger.appName = appname;
		return openServer(hosts, openDevice);
	}
	
	/**
	 * proxy.clear() runs first, so each call starts from an empty host list instead of adding to
	 * hosts from an earlier open. An addHost failure returns cubeInvParam before any host is
	 * started.
	 */
	private int openServer(String hosts, String openDevice)
	{
		Proxy proxy = Proxy.getInstance();
		
		proxy.clear();
		if (!proxy.addHost(hosts))
			return NXDef.cubeInvParam;

		Commands cmd = new OpenServer(openDevice);
		int result = 0;
		
		// When haPair() is false, only the host from down() is started and the method returns right
		// after OpenServer. No HAThread is created on this path, and a failed OpenServer result
		// does not clear the proxy.
		if (!proxy.haPair())
		{
			// On a start failure the host list is cleared again, so a failed open leaves no hosts
			// registered.
			RioHost h = proxy.down();
			if (!h.start())
			{
				proxy.clear();
				return NXDef.cubeServerUnknown;
			}
			
			// The started host gets a half-second pause before the first command is sent; an
			// interrupt only shortens the wait.
			try { Thread.sleep(500); } catch (InterruptedException e) {}
			h.state(RioHost.SERVER_STATE.ACTIVE);
			result = h.execute(cmd);
			// The gate is read from the command after it has executed and is stored on the host.
			// Every later command for this host is built from h.gate().
			h.gate(cmd.gate());
			return result;
		}
		else
		{
			// Every host is started in turn. A host that fails to start is skipped and keeps
			// whatever state it had.
			Vector<RioHost> hs = proxy.hosts();
			Iterator<RioHost> iter = hs.iterator();
			
			while (iter.hasNext())
			{
				RioHost h = iter.next();
				if (!h.start()) continue;
				
				try { Thread.sleep(500); } catch (InterruptedException e) {}
				
				int r = h.execute(cmd);
				// A reply of 1 marks the host ACTIVE and is the only way result becomes 1 in this
				// loop. A reply of 2 marks it STANDBY and keeps its gate but leaves result
				// untouched. Any other reply stops the host.
				if (r == 1)
				{
					h.gate(cmd.gate());
					h.state(RioHost.SERVER_STATE.ACTIVE);
					result = 1;
				}
				/* from standby */
				else if (r == 2)
				{
					h.gate(cmd.gate());
					h.state(RioHost.SERVER_STATE.STANDBY);
					r = 1;
				}
				else
					h.stop();
			}
			
			// After the loop the proxy's chosen active host must really be ACTIVE. Otherwise every
			// host is stopped, including standbys that answered, and the open fails with
			// cubeServerUnknown.
			if (proxy.active().state() != RioHost.SERVER_STATE.ACTIVE)
			{
				for (RioHost h : proxy.hosts())
					h.stop();
				result = NXDef.cubeServerUnknown;
			}
		}
		
		// Only a successful HA open reaches this branch with result 1; any other result clears the
		// proxy so no half-open hosts stay registered.
		if (result == 1)
		{
			if (haThread == null)
			{
				// The thread is a daemon, so it does not keep the JVM alive after the
				// application's own threads end.
				haThread = new HAThread(openDevice, monitorDevices);
				haThread.setDaemon(true);
				haThread.setName("hathread");
				haThread.start();
			}
			else
			{
				if (!haThread.isAlive())
				{
					haThread = new HAThread(openDevice, monitorDevices);
					haThread.setDaemon(true);
					haThread.setName("hathread");
					haThread.start();
				}				
			}			
		}
		else
			proxy.clear();
		
		return result;
	}

	/**
	 * Hosts in DOWN state are skipped, since they have no open session to close. Each other host
	 * gets CloseServer with its own gate and a new invoke id, and is then stopped whatever the
	 * reply. Always returns 1.
	 */
	public int closeServer()
	{
		Proxy proxy = Proxy.getInstance();
		
		for (RioHost h : proxy.hosts())
		{
			if (h.state() == RioHost.SERVER_STATE.DOWN) continue;
			Commands cmd = new CloseServer(h.gate(), invoke());
			h.execute(cmd);
			h.stop();
		}
		
		// Dropping the reference lets the next successful openServer start a fresh HAThread,
		// because it creates one whenever the field is null.
		haThread = null;
		proxy.clear();
		return 1;
	}
	
	public int monitorStart()
	{
		return monitorStart(0);
	}
	
	/**
	 * Each host gets its own command built from its own gate. The return value is the ACTIVE
	 * host's reply, and it is 0 if no host is ACTIVE. STANDBY hosts get the command too, so
	 * monitoring is already running if they take over, but their replies are discarded. DOWN hosts
	 * are skipped.
	 */
	public int monitorStart(int sync)
	{
		Proxy proxy = Proxy.getInstance();
		int result = 0;
		
		for (RioHost h : proxy.hosts())
		{
			Commands cmd = new MonitorStart(h.gate(), invoke());
			if (h.state() == RioHost.SERVER_STATE.ACTIVE)
				result = h.execute(cmd);
			else if (h.state() == RioHost.SERVER_STATE.STANDBY)
				h.execute(cmd);
			
			// Async mode is switched on for every host, including DOWN ones, only when sync is
			// exactly 1; other values leave the mode as it is.
			if (sync == 1)
				h.aSync(true);
		}
		
		return result;
	}
	
	public int monitorStop()
	{
		Proxy proxy = Proxy.getInstance();
		int result = 0;
		
		for (RioHost h : proxy.hosts())
		{
			Commands cmd = new MonitorStop(h.gate(), invoke());
			if (h.state() == RioHost.SERVER_STATE.ACTIVE)
				result = h.execute(cmd);
			else if (h.state() == RioHost.SERVER_STATE.STANDBY)
				h.execute(cmd);
			
			// Unlike monitorStart, async mode is always switched off on every host, regardless of
			// state.
			h.aSync(false);
		}
		
		return result;
	}
	
	/**
	 * Sent to ACTIVE and STANDBY hosts like monitorStart, and only the ACTIVE reply is returned.
	 */
	public int addDevice(String device)
	{
		Proxy proxy = Proxy.getInstance();
		int result = 0;
		
		for (RioHost h : proxy.hosts())
		{
			Commands cmd = new AddDevice(h.gate(), invoke(), device);
			if (h.state() == RioHost.SERVER_STATE.ACTIVE)
				result = h.execute(cmd);
			else if (h.state() == RioHost.SERVER_STATE.STANDBY)
				h.execute(cmd);
		}
		
		// The device is recorded for the HA thread even when the server rejected it. Adding the
		// same name twice stores it twice.
		monitorDevices.add(device);
		return result;
	}
	
	public int addDevices(String[] devices)
	{
		for (String dn : devices)
		{
			System.out.println(dn);
		}

		Proxy proxy = Proxy.getInstance();
		int result = 0;
		
		for (RioHost h : proxy.hosts())
		{
			Commands cmd = new AddDevices(h.gate(), invoke(), devices);
			if (h.state() == RioHost.SERVER_STATE.ACTIVE)
				result = h.execute(cmd);
			else if (h.state() == RioHost.SERVER_STATE.STANDBY)
				h.execute(cmd);
		}
		
		// Every device is recorded after sending, independent of the server result, in array
		// order.
		for (String device : devices)
			monitorDevices.add(device);
		
		return result;
	}
	
	public int removeDevice(String device)
	{
		Proxy proxy = Proxy.getInstance();
		int result = 0;
		
		for (RioHost h : proxy.hosts())
		{
			Commands cmd = new RemoveDevice(h.gate(), invoke(), device);
			if (h.state() == RioHost.SERVER_STATE.ACTIVE)
				result = h.execute(cmd);
			else if (h.state() == RioHost.SERVER_STATE.STANDBY)
				h.execute(cmd);
		}

		// Vector.remove(Object) drops only the first matching entry, so a device added twice stays
		// listed once.
		monitorDevices.remove(device);
		return result;
	}
	
	/**
	 * Each call polls every host. An ACTIVE host fills e and sets the result. A STANDBY host's
	 * event is read into a throwaway EventData so its queue is drained without being reported.
	 */
	public int getEvent(EventData e)
	{
		Proxy proxy = Proxy.getInstance();
		int result = NXDef.cubeNoEvent;
		
		for (RioHost h : proxy.hosts())
		{
			if (h.state() == RioHost.SERVER_STATE.ACTIVE)
			{
				result = h.getEvent(e);
			}
			else if (h.state() == RioHost.SERVER_STATE.STANDBY)
			{
				h.getEvent(new EventData());
			}
			else
			{
				// A host that is neither ACTIVE nor STANDBY only matters when the proxy's active
				// host is no longer ACTIVE. In that case a CTI-down event is produced instead of
				// polling, and the cipher is turned off.
				if (proxy.active().state() != RioHost.SERVER_STATE.ACTIVE)
				{
					e.id = NXDef.cubeEK_CTIDown;
					Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "ccsedown" + System.getProperty("line.separator"));
					result = 1;
					CIPHER.getInstance().isCipher(false);
				}
			}
		}
		
		// The first CTI-down event records its time in NXHelper.ctiDownOldTime. Example: down seen
		// at t=0; a call at t=3000 ms returns cubeNoEvent, while a call at t=6000 ms returns 1
		// with e.id = cubeEK_CTIDown after closing the server and clearing the proxy.
		if(result == 1 && e.id == NXDef.cubeEK_CTIDown)
        {
        	if(NXHelper.ctiDownOldTime == 0)
        		NXHelper.ctiDownOldTime = System.currentTimeMillis();
			
            /* keep reporting a connection error for the first 5 seconds of the outage */
            if (5000L > System.currentTimeMillis() - NXHelper.ctiDownOldTime){
            	result = NXDef.cubeNoEvent;
            }
            else{
    			closeServer();
    			proxy.clear();
            }
        }
		else{
			// Any result other than a CTI-down event resets the timer to 0, so the five-second
			// window restarts at the next outage.
			NXHelper.ctiDownOldTime = 0;
		}
		
		// A null e makes the method report no event whatever the hosts returned, as long as e was
		// not dereferenced above.
		if(e == null){
			result = NXDef.cubeNoEvent;
		}
		
		return result;
	}
	
	/**
	 * Follows the getEvent pattern without the outage handling: the ACTIVE host's reply goes into
	 * res, and the replies of all STANDBY hosts are drained into one shared scratch object.
	 * Returns cubeNoEvent when no host is ACTIVE.
	 */
	public int getResponse(ResponseData res)
	{
		Proxy proxy = Proxy.getInstance();
		int result = NXDef.cubeNoEvent;
		ResponseData tempR = new ResponseData();
		
		for (RioHost h : proxy.hosts())
		{
			if (h.state() == RioHost.SERVER_STATE.ACTIVE)
				result = h.getResponse(res);
			else if (h.state() == RioHost.SERVER_STATE.STANDBY)
				h.getResponse(tempR);
		}
		
		return result;
	}

	/********************************* Call Control *****************************************/
	/* Make Call Service */
	public int dial(String calling, String called, String uui, String uei, String ci)
	{
		// The length checks run before anything is sent and return cubeInvParam on the first
		// string that is too long. A null uui, uei or ci throws NullPointerException here.
		if (uui.length() > NXDef.UUI_MAX_LENGTH)
			return NXDef.cubeInvParam;
		if (uei.length() > NXDef.ATTACH_MAX_LENGTH)
			return NXDef.cubeInvParam;
		if (ci.length() > NXDef.ATTACH_CI_MAX_LENGTH)
			return NXDef.cubeInvParam;
		
		Proxy proxy = Proxy.getInstance();
		
		// proxy.active() is called twice, once for the gate and once to execute. If openServer has
		// not succeeded, the outcome depends on what Proxy returns for active().
		return proxy.active().execute(new Dial(proxy.active().gate(), invoke(), calling, called, uui, new AttachData(uei), new AttachData(ci)));
	}
	/* Answer Call Service */
	public int answer(String calling, int c1)
	{
		// Like every plain call-control method below, this sends one command to the active host
		// only, with that host's gate and a new invoke id, and returns the host's result
		// unchanged.
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new Answer(proxy.active().gate(), invoke(), calling, c1));
	}
	/* Clear Call Service */
	public int clear(String calling, int c1)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new Clear(proxy.active().gate(), invoke(), calling, c1));
	}
	/* Hold Call Service */
	public int hold(String calling, int c1)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new Hold(proxy.active().gate(), invoke(), calling, c1));
	}
	/* Retrieve Call Service */	
	public int retrieve(String calling, int c1)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new Retrieve(proxy.active().gate(), invoke(), calling, c1));		
	}
	/* Consultation Call Service */
	public int consult(String calling, int c1, int mode, String called, String uui, String uei, String ci)
	{
		// The limits are the same as in dial; uui, uei and ci must each be non-null.
		if (uui.length() > NXDef.UUI_MAX_LENGTH)
			return NXDef.cubeInvParam;
		if (uei.length() > NXDef.ATTACH_MAX_LENGTH)
			return NXDef.cubeInvParam;
		if (ci.length() > NXDef.ATTACH_CI_MAX_LENGTH)
			return NXDef.cubeInvParam;
		
		Proxy proxy = Proxy.getInstance();
		
		// uei and ci are wrapped in separate AttachData objects, and the length limit for ci
		// differs from the one for uei.
		return proxy.active().execute(new Consult(proxy.active().gate(), invoke(), calling, c1, mode, called, uui, new AttachData(uei), new AttachData(ci)));
	}
	/* Reconnection Call Service */
	public int reconnect(String calling, int c1, String held, int c2)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new Reconnect(proxy.active().gate(), invoke(), calling, c1, held, c2));
	}
	/* Call Transfer Service */
	public int transfer(String calling, int c1, String held, int c2)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new Transfer(proxy.active().gate(), invoke(), calling, c1, held, c2));
	}
	/* Call Conference Service */	
	public int conference(String calling, int c1, String held, int c2)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new Conference(proxy.active().gate(), invoke(), calling, c1, held, c2));		
	}
	/* Bargein Call Service */
	public int bargein(String calling, String called)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new Bargein(proxy.active().gate(), invoke(), calling, called));
	}
	/* Single Step Transfer Call Service */
	public int sstransfer(String calling, int c1, String called, String uui, String uei, String ci)
	{
		// The same three length checks as dial guard the single-step transfer, with cubeInvParam
		// returned before sending.
		if (uui.length() > NXDef.UUI_MAX_LENGTH)
			return NXDef.cubeInvParam;
		if (uei.length() > NXDef.ATTACH_MAX_LENGTH)
			return NXDef.cubeInvParam;
		if (ci.length() > NXDef.ATTACH_CI_MAX_LENGTH)
			return NXDef.cubeInvParam;
		
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new sstransfer(proxy.active().gate(), invoke(), calling, c1, called, uui, new AttachData(uei), new AttachData(ci)));
	}
	/* Single Step Conference Call Service */
	public int ssconference(String calling, int c1, String called, String uui, String uei, String ci)
	{
		if (uui.length() > NXDef.UUI_MAX_LENGTH)
			return NXDef.cubeInvParam;
		if (uei.length() > NXDef.ATTACH_MAX_LENGTH)
			return NXDef.cubeInvParam;
		if (ci.length() > NXDef.ATTACH_CI_MAX_LENGTH)
			return NXDef.cubeInvParam;
		
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new ssconference(proxy.active().gate(), invoke(), calling, c1, called, uui, new AttachData(uei), new AttachData(ci)));
	}
	/* Send Chat Service */
	public int sendChatMessage(String calling, int c1, String called, int reason, String mime, String contents)
	{
		Proxy proxy = Proxy.getInstance();
		
		// mime and contents are wrapped as attach data without any length check, unlike the UEI
		// and CI strings of the call methods.
		return proxy.active().execute(new SendChatMessage(proxy.active().gate(), invoke(), calling, c1, called, reason, new AttachData(mime), new AttachData(contents)));
	}

	/********************************* Agent Control *****************************************/
	public int logon(String device, String id, String group, int channel, int wmode)
	{
		// This overload sends "0" as the part, so it equals the six-argument logon with part "0".
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new Logon(proxy.active().gate(), invoke(), device, id, group, "0", channel, wmode));
	}
	
	public int logon(String device, String id, String group, String part, int channel, int wmode)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new Logon(proxy.active().gate(), invoke(), device, id, group, part, channel, wmode));
	}
	
	public int logoff(String device, String id, String group, int reason)
	{
		Proxy proxy = Proxy.getInstance();
		
		// As in logon, the short overload fills the part with "0".
		return proxy.active().execute(new Logoff(proxy.active().gate(), invoke(), device, id, group, "0", reason));
	}
	
	public int logoff(String device, String id, String group, String part, int reason)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new Logoff(proxy.active().gate(), invoke(), device, id, group, part, reason));
	}
	
	public int notReady(String device, String id, int reason)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new NotReady(proxy.active().gate(), invoke(), device, id, reason));
	}
	
	
	public int ready(String device, String id, int reason)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new Ready(proxy.active().gate(), invoke(), device, id, reason));
	}
	
	public int otherWork(String device, String id, int reason)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new OtherWork(proxy.active().gate(), invoke(), device, id, reason));
	}
	
	public int afterWork(String device, String id, int reason)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new AfterWork(proxy.active().gate(), invoke(), device, id, reason));
	}

	/**
	 * time and count are passed straight to the command. The command, not this method, decides
	 * what is written into them.
	 */
	public int waitTimeGet(String queue, int[] time, int[] count)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new WaitTimeGet(proxy.active().gate(), invoke(), queue, time, count));
	}
	
	/********************************* Etc Service *****************************************/
	public int pwdConfirm(int device, int confirm, String attach)
	{
		// Only attach is length-checked; the int and String device overloads differ only in the
		// device type given to PwdConfirm.
		if (attach.length() > NXDef.ATTACH_MAX_LENGTH)
			return NXDef.cubeInvParam;
		
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new PwdConfirm(proxy.active().gate(), invoke(), device, confirm, new AttachData(attach)));
	}	
	
	public int pwdConfirm(String device, int confirm, String attach)
	{
		if (attach.length() > NXDef.ATTACH_MAX_LENGTH)
			return NXDef.cubeInvParam;
		
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new PwdConfirm(proxy.active().gate(), invoke(), device, confirm, new AttachData(attach)));
	}
	/* Setting UEI Service */
	public int setUEIData(int sid, int cid, String uei)
	{
		// Limited by ATTACH_MAX_LENGTH like the other attach strings. A too-long value returns
		// cubeInvParam without contacting the server.
		if (uei.length() > NXDef.ATTACH_MAX_LENGTH)
			return NXDef.cubeInvParam;
		
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new SetUEIData(proxy.active().gate(), invoke(), sid, cid, new AttachData(uei)));
	}
	/* Getting UEI Service */
	public int getUEIData(int sid, int cid, String[] uei, String[] ci)
	{
		// uei and ci are arrays handed to the command, so any data it returns can come back
		// through them.
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new GetUEIData(proxy.active().gate(), invoke(), sid, cid, uei, ci));
	}
	/* Getting ready agent count Service */
	public int agentReadyGetCount(int group, int part, int maxCount, int[] readCount)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new AgentReadyGetCount(proxy.active().gate(), invoke(), group, part, maxCount, readCount));
	}
	/* Putting Trace Info Service */
	public int putTraceInfo(int cnid, int callid, String channel, String serviceCode, String serviceCodeName, String digit, String dnis, String ani, int reason, String target, String attach){
		// Of the string arguments, only attach is checked before sending, against
		// ATTACH_MAX_LENGTH.
		if (attach.length() > NXDef.ATTACH_MAX_LENGTH)
			return NXDef.cubeInvParam;
		
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new PutTraceInfo(proxy.active().gate(), invoke(), cnid, callid, channel, serviceCode, serviceCodeName, digit, dnis, ani, reason, target, new AttachData(attach)));
		
	}
	
	public int putTraceInfo(String cnid, int callid, String channel, String serviceCode, String serviceCodeName, String digit, String dnis, String ani, int reason, String target, String attach){
		if (attach.length() > NXDef.ATTACH_MAX_LENGTH)
			return NXDef.cubeInvParam;
		
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new PutTraceInfo(proxy.active().gate(), invoke(), cnid, callid, channel, serviceCode, serviceCodeName, digit, dnis, ani, reason, target, new AttachData(attach)));
		
	}
	
	/**
	 * Same as the previous overload but passes ticketid through to PutTraceInfo as an extra
	 * argument.
	 */
	public int putTraceInfo(String cnid, int callid, String channel, String serviceCode, String serviceCodeName, String digit, String dnis, String ani, int reason, String target, String attach, String ticketid){
		if (attach.length() > NXDef.ATTACH_MAX_LENGTH)
			return NXDef.cubeInvParam;
		
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new PutTraceInfo(proxy.active().gate(), invoke(), cnid, callid, channel, serviceCode, serviceCodeName, digit, dnis, ani, reason, target, new AttachData(attach), ticketid));
		
	}
	/* Chat Server Call Registartion Register Message Service */
	public int registerCall(int serverID, int cid, String calling, String uui, String uei, int isallow){
		// Checks uui and uei but takes no CI string; isallow is passed on unchanged.
		if (uui.length() > NXDef.UUI_MAX_LENGTH)
			return NXDef.cubeInvParam;
		
		if (uei.length() > NXDef.ATTACH_MAX_LENGTH)
			return NXDef.cubeInvParam;
		
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new RegisterCall(proxy.active().gate(), invoke(), serverID, cid, calling, uui, new AttachData(uei), isallow));
		
	}
	
	/* Chat Server Call Register Release Register Message Service */
	public int releaseCall(int serverID, int cid, String calling, String called){
		
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new ReleaseCall(proxy.active().gate(), invoke(), serverID, cid, calling, called));
		
	}
	
	/* Chat Server Call Register Acknowledge Message Service */
	public int allowRouting(int serverID, int cid, String calling, int isallow){
		
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new AllowRouting(proxy.active().gate(), invoke(), serverID, cid, calling, isallow));
		
	}
	
	/* SnapShotDevice  */
	public int snapshotDevice(String device,  int[] mode){
		Proxy proxy = Proxy.getInstance();
		return proxy.active().execute(new SnapShotDevice(proxy.active().gate(), invoke(), device, mode));
	}
	
	/* QueryAgentStatusEx  */
	public int queryAgentStatusEx(int device, String id, 
			String[] queryAgentID, int[] queryAgentMode, int[] queryAgentDN, 
			int[] queryAgentblendMode, int[] queryAgentblockMode, int[] queryAgentTime, 
			int[] queryAgentType){
		
		Proxy proxy = Proxy.getInstance();
		return proxy.active().execute(new QueryAgentStatusEx(proxy.active().gate(), invoke(), device, id, queryAgentID, queryAgentMode, queryAgentDN, queryAgentblendMode, queryAgentblockMode, queryAgentTime, queryAgentType));
	}
	
	/* QueryAgentStatus  */
	public int queryAgentStatus(String device, String id) {
		
		Proxy proxy = Proxy.getInstance();
		// The QueryAgentStatusExAsync command is used, unlike queryAgentStatusEx, and takes no
		// output arrays.
		return proxy.active().execute(new QueryAgentStatusExAsync(proxy.active().gate(), invoke(), device, id));
	}
	
	public int agentReadyGet(String group, String part, int maxCount, Agent[] agents, int[] readCount){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new AgentReadyGet(proxy.active().gate(), invoke(), group, part, maxCount, agents, readCount));
	}
	
	public int agentReadyGetW(String group, String part, int maxCount, Agent[] agents, int[] readCount, int workmode){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new AgentReadyGetW(proxy.active().gate(), invoke(), group, part, maxCount, agents, readCount, workmode));
	}
	
	public int agentReadyGetEx(String group, String part, int maxCount, Agent[] agents, int[] readCount){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new AgentReadyGetEx(proxy.active().gate(), invoke(), group, part, maxCount, agents, readCount));
	}
	
	public int agentBusyGet(String group, String part, int maxCount, Agent[] agents, int[] readCount){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new AgentBusyGet(proxy.active().gate(), invoke(), group, part, maxCount, agents, readCount));
	}
	
	public int agentBusyGetII(String group, String part, int maxCount, Agent[] agents, int[] readCount){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new AgentBusyGetII(proxy.active().gate(), invoke(), group, part, maxCount, agents, readCount));
	}
	
	
	public int getAgent(String device, String id, String skill, String tennant, String group, String part, String mode, String maxcount){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new GetAgent(proxy.active().gate(), invoke(), device, id, skill, tennant, group, part, mode, maxcount));
	}
	
	public int getAgentEx(String device, String id, String skill, String tennant, String group, String part, String mode, String blend, String maxcount, Agent[] agents, String[] readcount, int[] totalcount)
	{
		Proxy proxy = Proxy.getInstance();
		// The id is kept in a local variable so the same value that tagged the request is used to
		// fetch its agents. The local variable hides the counter field inside this method.
		int invoke = invoke();
		
		int result = proxy.active().execute(new GetAgentEx(proxy.active().gate(), invoke, new AttachData(device), new AttachData(id), new AttachData(skill), new AttachData(tennant), 
				new AttachData(group), new AttachData(part), mode, blend, maxcount, agents, readcount, totalcount));
		
		// Agents are collected from the active host only after a result of 1. On any other result
		// the agents array is left as GetAgentEx left it.
		if(result == 1){
			proxy.active().getAgent(invoke, agents);
		}
		
		return result;
	}	
	
	public int getAbandonCallInfo(String ani, RtnAbandonCallInfo abandonCallInfo){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new GetAbandonCallInfo(proxy.active().gate(), invoke(), ani, abandonCallInfo));
	}
	
	public int getDnMasterbyKey(int limit, String appname, Map<String, String> dnList){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new GetDnMasterbyKey(proxy.active().gate(), invoke(), limit, appname, dnList));
	}
	
	public int requestReason(int cid, String device, String target, int reason){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new RequestReason(proxy.active().gate(), invoke(), cid, device, target, reason));
	}
	
	public int requestPrevMsg(int cid, String device){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new RequestPrevMsg(proxy.active().gate(), invoke(), cid, device));
	}
	
	public int agentGetBySkill(int tenant, int skill, int agentMode, int maxCount, int[] readCount, Agent[] agents){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new AgentGetBySkill(proxy.active().gate(), invoke(), tenant, skill, agentMode, maxCount, readCount, agents));
	}
	
	public int agentReadyGetII(String group, String part, int maxCount, Agent[] agents, int[] readCount){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new AgentReadyGetII(proxy.active().gate(), invoke(), group, part, maxCount, agents, readCount));
	}
	
	public int getAgentCount(String reqlist, int agentMode, int blendMode, int[] readCount){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new GetAgentCount(proxy.active().gate(), invoke(), new AttachData(reqlist), agentMode, blendMode, readCount));
	}
	
	public int getAgentCount(String reqlist, int agentMode, int[] readCount){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new GetAgentCount(proxy.active().gate(), invoke(), new AttachData(reqlist), agentMode, readCount));
	}
	
	/*getMaxCPSQ  */
	public int getMaxCPSQ(int ciod, int cpid, int[] maxCpsq){
		
		Proxy proxy = Proxy.getInstance();
		return proxy.active().execute(new GetMaxCPSQ(proxy.active().gate(), invoke(), ciod, cpid, maxCpsq));
	}
	
	/*SetCampaignListHandle  */
	public int setCampaignListHandle(CampaignList cpList){
		
		Proxy proxy = Proxy.getInstance();
		return proxy.active().execute(new SetCampaignListHandle(proxy.active().gate(), invoke(), cpList));
	}
	
	/**
	 * Builds SetCampaignListHandle from separate values instead of a CampaignList object; both
	 * overloads go to the active host.
	 */
	public int setCampaignListHandle(int ciod_id, int uiCampaignId, int ubListKind, byte ucListMode, int ubAppKind, String ucListFileName, int uiListCount){
		
		Proxy proxy = Proxy.getInstance();
		return proxy.active().execute(new SetCampaignListHandle(proxy.active().gate(), invoke(), ciod_id, uiCampaignId, ubListKind, ucListMode, ubAppKind, ucListFileName, uiListCount));
	}

	/*startCampaign */
	public int startCampaign(int ciod, int cpid){
		
		Proxy proxy = Proxy.getInstance();
		return proxy.active().execute(new StartCampaign(proxy.active().gate(), invoke(), ciod, cpid));
	}
	
	/*stopCampaign */
	public int stopCampaign(int ciod, int cpid){
		
		Proxy proxy = Proxy.getInstance();
		return proxy.active().execute(new StopCampaign(proxy.active().gate(), invoke(), ciod, cpid));
	}
	
	/* SQLExecute  */
	public int sqlExecute(String device, String query){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new SQLExecute(proxy.active().gate(), invoke(), device, new AttachData(query)));
		
	}
	
	public int callingListService(int serviceType, int campaignId, int callingId, int toListCnt, int actionflag)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new CallingListService(proxy.active().gate(), invoke(), serviceType, campaignId, callingId, toListCnt, actionflag));
	}
	
	public int setFeatureSpeakerMute(String device, int mode)
	{
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new SetFeatureSpeakerMute(proxy.active().gate(), invoke(), device, mode));
	}
	
	public int setFeatureAgentStatus(String device, int agentmode, String id, String group, int reason, int workmode)
	{
		Proxy proxy = Proxy.getInstance();
		System.out.println("aa");
		return proxy.active().execute(new SetfeatureAgentStatus(proxy.active().gate(), invoke(), device, agentmode, id, group, reason, workmode));
	}
	
	/*****************************************************************
	 * CLI Adapter
	 *****************************************************************/	
	
	
	/* CLIExecute  */
	public int cliExecute(String id, String cli){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new CLIExecute(proxy.active().gate(), invoke(), id, new AttachData(cli)));
		
	}
	/* CLIExecute  */
	public int cliExecute(String id, String cli, String ip, int port){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new CLIExecute(proxy.active().gate(), invoke(), id, new AttachData(cli), ip, port));
		
	}
	
	/* CLIExecute  */
	public int cliExecute(String id, String cli, String ssid){
		
		// The session id is appended to the command text. Example: cli "show queue" with ssid "s1"
		// is sent as "show queue -ssid s1".
		cli += " -ssid " + ssid;
		return cliExecute(id, cli);
	}
	
	/* SQLQuery  */
	public int sqlQuery(String device, int recordCount, String query){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new SQLQuery(proxy.active().gate(), invoke(), device, recordCount, new AttachData(query)));
		
	}
	/**
	 * The invoke id comes from the caller instead of the counter. The parameter hides the counter
	 * field, so the command carries exactly the id that was passed in.
	 */
	public int dbmsResult(int invoke, int index, String record){
		Proxy proxy = Proxy.getInstance();
		
		return proxy.active().execute(new DBMSResult(proxy.active().gate(), invoke, index, record));
	}
	
	/**
	 * Unlike openServer, the host list is not cleared first, so these hosts are added to any
	 * already registered. Only the host from down() is started, it is marked ACTIVE without a
	 * server reply, and no HA thread is created.
	 */
	public int login(String hosts, String uuid, String appname){
		
		Proxy proxy = Proxy.getInstance();
		if (!proxy.addHost(hosts))
			return NXDef.cubeInvParam;
		
		Logger.appName = appname;
		
		String cli = "login agent " + uuid;
		// Gate 0 and invoke id 1 are fixed because no gate exists before the first reply. The gate
		// the command brings back is stored on the host afterwards.
		Commands cmd = new CLIExecute(0, 1, appname, new AttachData(cli));
		int result = 0;
		
		RioHost h = proxy.down();
		if (!h.start())
		{
			proxy.clear();
			return NXDef.cubeServerUnknown;
		}
		
		try { Thread.sleep(500); } catch (InterruptedException e) {}
		h.state(RioHost.SERVER_STATE.ACTIVE);
		result = h.execute(cmd);
		h.gate(cmd.gate());
		
		return result;
	}
	
	public int login(String hosts, String id, String pwd, String appname)
	{
		Proxy proxy = Proxy.getInstance();
		if (!proxy.addHost(hosts))
			return NXDef.cubeInvParam;
		
		Logger.appName = appname;
		
		String cli = "login agent " + id + " -passwd " + pwd;
		// Same flow as the uuid login, but the agent id rather than the application name goes into
		// CLIExecute. The password is placed in the command text after "-passwd".
		Commands cmd = new CLIExecute(0, 1, id, new AttachData(cli));
		int result = 0;
		
		RioHost h = proxy.down();
		if (!h.start())
		{
			proxy.clear();
			return NXDef.cubeServerUnknown;
		}
		
		try { Thread.sleep(500); } catch (InterruptedException e) {}
		h.state(RioHost.SERVER_STATE.ACTIVE);
		result = h.execute(cmd);
		h.gate(cmd.gate());
		
		return result;
	}
	
	/**
	 * Every host not in DOWN state is sent "logout agent <id>" with fixed gate 0 and invoke id 1
	 * and is then stopped. Unlike closeServer, the proxy's host list is kept. Always returns 1.
	 */
	public int logout(String id)
	{
		Proxy proxy = Proxy.getInstance();
		String cli = "logout agent " + id;
		
		for (RioHost h : proxy.hosts())
		{
			if (h.state() == RioHost.SERVER_STATE.DOWN) continue;
			Commands cmd = new CLIExecute(0, 1, id, new AttachData(cli));
			h.execute(cmd);
			h.stop();
		}
		
		haThread = null;
		return 1;
	}
	
	/* CLIExecute  */
	public int subscribe(String id, String pwd, String nonce, String ip, int port)
	{
		// The command text is "subscribe agent <id> -passwd <pwd> -nonce <nonce>". It goes through
		// the cliExecute overload that also passes ip and port.
		String cli = "subscribe agent " + id + " -passwd " + pwd + " -nonce " + nonce;		
		return cliExecute(id, cli, ip, port);
	}
	
	/* CLIExecute  */
	public int unSubscribe(String id, String ssid){
		
		// Goes through the plain two-argument cliExecute, so no ip or port is sent.
		String cli = "unsubscribe agent " + id + " -ssid " + ssid;
		return cliExecute(id, cli);
	}
	
	
	/*****************************************************************
	 * Web Chat Adapter
	 *****************************************************************/	
	public int tcpServerStart(String port)
	{
        Proxy proxy = Proxy.getInstance();
		// A port string that is not a decimal int makes Integer.parseInt throw
		// NumberFormatException before the wchat side is opened.
		return proxy.wchat().open(Integer.parseInt(port));
	}

	public int wchatHello(String queue, String c1, String id, String ip, String scode, String page, String charset)
	{
		Proxy proxy = Proxy.getInstance();
     	
		// setCommand must come before execute, because execute takes no argument and runs whatever
		// command was set last. The wchat commands use gate 1 and a counter id.
		proxy.wchat().setCommand(new WChatHello(1, invoke(), queue, c1, id, ip, scode, page, charset));
		return proxy.wchat().execute();
	}
	
	public int wchatSay(String c1, String id, String mime, String contents)
	{
		Proxy proxy = Proxy.getInstance();
     	
		// mime and contents are wrapped as attach data with no length check before the command is
		// set.
		proxy.wchat().setCommand(new WChatSay(1, invoke(), c1, id, new AttachData(mime), new AttachData(contents)));
		return proxy.wchat().execute();
	}
	
	public int wchatBye(String c1, String id)
	{
		Proxy proxy = Proxy.getInstance();
     	
		// The same two-step set-then-execute order applies to closing a web chat session.
		proxy.wchat().setCommand(new WChatBye(1, invoke(), c1, id));
		return proxy.wchat().execute();
	}
	
	/**
	 * Web chat events and responses come only from proxy.wchat(), not from the RioHost list used
	 * by getEvent and getResponse.
	 */
	public int wchatGetEvent(EventData e)
	{
		Proxy proxy = Proxy.getInstance();
		return proxy.wchat().getEvent(e);
	}
	
	public int wchatGetResponse(ResponseData res)
	{
		return Proxy.getInstance().wchat().getResponse(res);
	}
	
}
