/*
 * Background thread that runs a reconnect loop for a Proxy. Every five seconds it checks the
 * active host. When that host is active, it tries to bring back a down host in a fixed order:
 * start, open, start monitoring, then re-add each watched device. The loop ends once the active
 * host is not active and no standby exists, or when any exception is thrown.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.invoker.Proxy;
import com.nexus.capi.core.invoker.RioHost;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.util.helper.NXHelper;

import java.util.Vector;

public class HAThread extends Thread {
    private String device;
    /**
     * These are the DNs re-added by addDevice after each successful reconnect.
     */
    private Vector<String> monitorDevices;

    public HAThread(String device, Vector<String> monitorDevices) {
        this.device = device;
        this.monitorDevices = monitorDevices;
    }

    @Override
    public void run() {
        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "thread start");

        Proxy proxy = Proxy.getInstance();

        try {
            while (true) {
                NXHelper.sleep(5000);
                // When the active host is not ACTIVE but a standby exists, this cycle does nothing
                // and the loop waits again.
                if (proxy.active().state() != RioHost.SERVER_STATE.ACTIVE) {
                    if (proxy.standby() == null) {
                        break;
                    }
                } else {
                    RioHost h = proxy.down();
                    if (h != null) {
                        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "retry connect.......");

                        if (h.start()) {
                            // The host's async flag is saved and switched off so the open, monitor
                            // and add-device replies can be handled in sequence. It is restored
                            // only after the whole sequence succeeds.
                            boolean b = h.aSync();
                            h.aSync(false);

                            // If open or monitor start fails, the host is closed and stopped
                            // before the next cycle.
                            if (openServer(h) != 1) {
                                closeServer(h);
                                continue;
                            }
                            if (monitorStart(h) != 1) {
                                closeServer(h);
                                continue;
                            }
                            addDevice(h);
                            h.aSync(b);
                        }
                    }
                }
            }
        } catch (Exception e){}

        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "thread stop" + System.getProperty("line.separator"));
    }

    /**
     * The OpenServer command carries the gate read back afterwards. Result 1 marks the host
     * ACTIVE. Result 2 marks it STANDBY and is reported as 1, so callers treat both as success.
     * Any other code is returned unchanged.
     */
    public int openServer(RioHost h) {
        Commands cmd = new OpenServer(device);

        int result = h.execute(cmd);

        if (result == 1) {
            h.gate(cmd.gate());
            h.state(RioHost.SERVER_STATE.ACTIVE);
        } else if (result == 2) {
            // a standby server also counts as a successful open
            h.gate(cmd.gate());
            h.state(RioHost.SERVER_STATE.STANDBY);
            result = 1;
        }
        return result;
    }

    public int monitorStart(RioHost h) {
        // Fixed invoke ids are used here: 1 for close, 2 for monitor start and 3 for each
        // add-device.
        return h.execute(new MonitorStart(h.gate(), 2));
    }

    public void addDevice(RioHost h) {
        // Each device's result is ignored, so one failed add does not stop the rest.
        for (String dn : monitorDevices) {
            h.execute(new AddDevice(h.gate(), 3, dn));
        }
    }

    public void closeServer(RioHost h) {
        h.execute(new CloseServer(h.gate(), 1));
        h.stop();
    }
}
