package com.nexus.capi.core.invoker;

import java.util.Iterator;
import java.util.Vector;

/**
 * Singleton list of configured hosts. Lookups below return the first matching host in insertion
 * order, or null; active() returns instead a host that is not connected, whose commands answer
 * 3012.
 */
public class Proxy {

	private Vector<RioHost> hosts = new Vector<RioHost>();
	private boolean haPair = false;
	private final RioHost none = new RioHost("", 0);

	private Proxy() {
	}
	
	/**
	 * The holder class delays creating the instance until the first getInstance call. JVM class
	 * initialization makes that creation thread-safe.
	 */
	private static final class ProxyHolder {
		private static final Proxy proxy = new Proxy();
	}

	public static Proxy getInstance() {
		return ProxyHolder.proxy;
	}

	public boolean haPair() {
		return haPair;
	}

	/**
	 * Expects "host:port,host:port". An entry without a colon or with a non-numeric port throws,
	 * and entries before it stay added. haPair is set only when one call adds more than one host,
	 * and clear() never resets it.
	 */
	public boolean addHost(String hosts) {
		String[] split = hosts.split(",");
		for (String s : split)
			this.hosts.add(new RioHost(s.split(":")[0], Integer.parseInt(s
					.split(":")[1])));
		if (split.length > 1)
			haPair = true;
		return true;
	}

	public RioHost active() {
		for (RioHost h : hosts)
			if (h.state() == RioHost.SERVER_STATE.ACTIVE)
				return h;
		return none;
	}

	public RioHost standby() {
		for (RioHost h : hosts)
			if (h.state() == RioHost.SERVER_STATE.STANDBY)
				return h;
		return null;
	}

	public RioHost down() {
		for (RioHost h : hosts)
			if (h.state() == RioHost.SERVER_STATE.DOWN)
				return h;
		return null;
	}

	public void activeDown()
	{
		for (RioHost h : hosts)
			if(h.state() == RioHost.SERVER_STATE.ACTIVE)
				h.state(RioHost.SERVER_STATE.DOWN);	
	}
	
	public void standbyDown()
	{
		for (RioHost h : hosts)
			if(h.state() == RioHost.SERVER_STATE.STANDBY)
				h.state(RioHost.SERVER_STATE.DOWN);	
	}
	
	/**
	 * Swaps ACTIVE and STANDBY on every host; DOWN hosts keep their state.
	 */
	public void changeHAState() {
		for (RioHost h : hosts) {
			if (h.state() == RioHost.SERVER_STATE.STANDBY)
				h.state(RioHost.SERVER_STATE.ACTIVE);
			else if (h.state() == RioHost.SERVER_STATE.ACTIVE)
				h.state(RioHost.SERVER_STATE.STANDBY);
		}
	}

	/**
	 * Returns the live vector, so caller changes affect later lookups.
	 */
	public Vector<RioHost> hosts() {
		return hosts;
	}

	public void clear() {
		hosts.clear();
	}
	
	public WChatHost wchat() {
		return WChatHost.getInstance();
	}
}
