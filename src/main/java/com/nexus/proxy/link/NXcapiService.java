/*
 * Supervises one link to the CTI side: opens it in the configured mode, starts one thread each for
 * event and response polling, and checks them every second. When either poller exits it stops
 * both, closes the link, waits 5 s and opens again, with no end. setEventListener and
 * setResponseListener must be called before start, since run builds the poller threads from those
 * runnables. state() turns CONNECT while both pollers run and back to DISCONNECT once they are
 * stopped.
 */
package com.nexus.proxy.link;

import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.adapter.CAPI;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.util.helper.NXHelper;

public class NXcapiService extends Thread {
    public enum LINK_MODE {
        RIO,
        WCHAT,
        DBMS_SERVICE,
        WATSON
    }
    public enum SERVER_STATE {
        CONNECT,
        DISCONNECT
    }
    private LINK_MODE mode;
    private String hosts;
    private String appName;
    private String uuid;
    private SERVER_STATE serverState;
    /**
     * Created by the listener setters; run wraps these same objects in new Thread instances on
     * every reconnect.
     */
    NXcapiGetEventThread getEventThread;
    NXcapiGetResponseThread getResponseThread;

    /**
     * Without a uuid the field stays null; it is only passed to login in DBMS_SERVICE mode.
     */
    public NXcapiService(LINK_MODE mode, String hosts, String appName) {
        this.hosts = hosts;
        this.mode = mode;
        this.appName = appName;
        serverState = SERVER_STATE.DISCONNECT;
    }

    public NXcapiService(LINK_MODE mode, String hosts, String appName, String uuid) {
        this.hosts = hosts;
        this.mode = mode;
        this.appName = appName;
        this.uuid = uuid;
        serverState = SERVER_STATE.DISCONNECT;
    }

    /**
     * Looks the CAPI object up through NXHandle on every call rather than holding it.
     */
    public CAPI api() {
        return NXHandle.getInstance().api();
    }

    public LINK_MODE mode() {
        return mode;
    }

    public SERVER_STATE state() {
        return serverState;
    }

    public void setEventListener(EventListener listener) {
        getEventThread = new NXcapiGetEventThread(this, listener);
    }

    public void setResponseListener(ResponseListener listener) {
        getResponseThread = new NXcapiGetResponseThread(this, listener);
    }

    @Override
    public void run() {
        Thread tevent = null;
        Thread tres = null;
        int result = 0;
        // The outer loop restarts the inner one after any exception, once the stack trace is
        // printed, so the service never exits on its own.
        while(true) {
            try {
                while (true) {
                    result = this.open();
                    // Any result other than 1 skips the pollers and goes straight to close and the
                    // 5 s retry wait.
                    if (result == 1) {
                        tevent = new Thread(getEventThread);
                        tres = new Thread(getResponseThread);
                        tevent.setName("nxcapi_proxy_getEventThread");
                        tres.setName("nxcapi_proxy_getResponseThread");
                        tevent.setDaemon(true);
                        tres.setDaemon(true);
                        tevent.start();
                        tres.start();

                        // Both pollers must stay alive; when either exits, for example the event
                        // poller after a CTI-down event, this loop ends.
                        while (tevent.isAlive() && tres.isAlive()) {
                            serverState = SERVER_STATE.CONNECT;
                            NXHelper.sleep(1000);
                        }
                        // Stopping both lets the survivor leave its loop as well, and the 1 s
                        // pause gives it time to see the flag before the link is closed.
                        getEventThread.threadStop();
                        getResponseThread.threadStop();
                        NXHelper.sleep(1000);

                        serverState = SERVER_STATE.DISCONNECT;
                        tevent.interrupt();
                        tres.interrupt();
                        NXHelper.sleep(2000);
                    }
                    // Runs after failed opens too, so a RIO link whose openServer worked but whose
                    // monitorStart failed is still closed before the next attempt.
                    this.close();
                    NXHelper.sleep(5000);
                }
            } catch (Exception e) {
                tevent = null;
                tres = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 1 when the link is up, otherwise the first failing code. In WATSON mode no branch
     * matches and 0 comes back, so run never starts the pollers and only cycles through close and
     * the 5 s wait.
     */
    private int open() {
        int result = 0;
        if (mode == LINK_MODE.RIO) {
            NXHandle handle = NXHandle.getInstance();
            result = handle.api().openServer(hosts, "nodn", appName);
            if (result != 1) {
                return result;
            }
            // Started only after openServer succeeds; a failure is logged and returned as is.
            result = handle.api().monitorStart(1);
            if (result != 1) {
                Logger.instance().LogMessage(
                        Logger.LOG1,
                        this.getClass().getSimpleName(),
                        "cti server failed .. err[" + result + "]"
                );
                return result;
            }
            Logger.instance().LogMessage(
                    Logger.LOG1,
                    this.getClass().getSimpleName(),
                    "cti server connect.."
            );
        } else if (mode == LINK_MODE.WCHAT) {
            NXHandle handle = NXHandle.getInstance();
            // WCHAT is the only mode that assigns Logger.appName, and it does so before
            // tcpServerStart.
            Logger.appName = appName;
            result = handle.api().tcpServerStart(hosts);
        } else if (mode == LINK_MODE.DBMS_SERVICE) {
            NXHandle handle = NXHandle.getInstance();
            result = handle.api().login(hosts,uuid,appName);
            // Async mode is switched on only after a successful login; close switches it off
            // again.
            if (result == 1) {
                handle.api().setASyncMode(true);
            }
        }
        return result;
    }

    /**
     * Undoes open for the current mode; WATSON only logs.
     */
    private void close() {
        if (mode == LINK_MODE.RIO) {
            NXHandle handle = NXHandle.getInstance();
            handle.api().monitorStop();
            handle.api().closeServer();
        } else if (mode == LINK_MODE.WCHAT) {
            NXHandle handle = NXHandle.getInstance();
            handle.api().monitorStop();
            handle.api().closeServer();
        } else if (mode == LINK_MODE.DBMS_SERVICE) {
            NXHandle handle = NXHandle.getInstance();
            handle.api().setASyncMode(false);
            handle.api().closeServer();
        }
        Logger.instance().LogMessage(
                Logger.LOG1,
                this.getClass().getSimpleName(),
                "cti server close.."
        );
    }

}
