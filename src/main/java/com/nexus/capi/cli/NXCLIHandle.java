package com.nexus.capi.cli;

import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.util.helper.NXHelper;

/**
 * Singleton holding the login settings, the listener and the two polling threads.
 */
public class NXCLIHandle {
	private GetEventThread getEventThread;
	private GetResponseThread getResponseThread;
	
	private String hosts;
	private String uuid;//uuid
	private String appname;

	private EventHandler listener;
	
	private NXCLIHandle() {}
	
	/**
	 * The holder class builds the instance on first getInstance, and class initialization makes
	 * this thread-safe.
	 */
	private static final class NXHandlingHolder {
		static final NXCLIHandle h = new NXCLIHandle();
	}
	
	public static NXCLIHandle getInstance() {
		return NXHandlingHolder.h;
	}
	
	public String hosts() {
		return this.hosts;
	}
	
	public void hosts(String hosts) {
		this.hosts = hosts;
	}	
	
	public String uuid() {
		return this.uuid;
	}	
	
	public void uuid(String uuid) {
		this.uuid = uuid;
	}		

	
	public String appname() {
		return this.appname;
	}	
	
	public void appname(String appname) {
		this.appname = appname;
	}		
	
	public EventHandler listener() {
		return this.listener;
	}
	
	public void listener(EventHandler listener) {
		this.listener = listener;
	}		
	
	/**
	 * Set hosts, uuid, appname and listener first. The listener is called on both success and
	 * failure.
	 */
	public void open() {
		int result;
		
		if( (result = NXHandle.getInstance().api().login(hosts,uuid,appname)) == 1)  
		{
			NXHandle.getInstance().api().setASyncMode(true); // getevent or getresponse 을 사용하기 위해서는 반드시 비동기 모드 셋팅
			listener.onOpen();
			
			// A thread is created and started only when none is running: a Thread that has been
			// started can't be started again, and a running one goes on serving the new login.
			if(getEventThread == null || !getEventThread.isAlive()) {
				getEventThread = new GetEventThread(this);
				// Daemon threads do not keep the JVM alive after main ends.
				getEventThread.setDaemon(true);
				getEventThread.start();
			}
			if(getResponseThread == null || !getResponseThread.isAlive()) {
				getResponseThread = new GetResponseThread(this);
				getResponseThread.setDaemon(true);
				getResponseThread.start();
			}
		}else {
			listener.onError(result);
		}
	}
	
	/**
	 * Does not stop the polling threads.
	 */
	public void close() {
		NXHandle.getInstance().api().logout(uuid);
		listener.onClose();
	}
	
	public int send(String cli) {
		return NXHandle.getInstance().api().cliExecute(uuid, cli);
	}
	
	/**
	 * Retries login every 5 s until it succeeds, then starts new polling threads.
	 */
	public void reOpen() {
		//재접속 이므로 스레드에 대한 재초기화
		getEventThread = null;
		getResponseThread = null;
		
		while(true) {
			if(NXHandle.getInstance().api().login(hosts, uuid, appname) == 1) {
				if(getEventThread == null) {
					getEventThread = new GetEventThread(this);
					getResponseThread = new GetResponseThread(this);
				}
				
				NXHandle.getInstance().api().setASyncMode(true);// getevent or getresponse 을 사용하기 위해서는 반드시 비동기 모드 셋팅
				
				getEventThread.setDaemon(true);
				getEventThread.start();
				
				getResponseThread.setDaemon(true);
				getResponseThread.start();
				
				// Unlike open, the listener hears onOpen only after the threads are running.
				listener.onOpen();
				break;
			}

			NXHelper.sleep(5000);
		}
	}
}
