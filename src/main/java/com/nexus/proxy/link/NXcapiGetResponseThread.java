/*
 * Polls the CTI API for command responses and passes each to a ResponseListener on this thread,
 * choosing the call by link mode as the event poller does. It sleeps 10 ms whenever nothing is
 * pending and runs until threadStop clears alive.
 */
package com.nexus.proxy.link;

import com.nexus.capi.core.data.ResponseData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.util.helper.NXHelper;

public class NXcapiGetResponseThread implements Runnable {
    private NXcapiService nxcapi;
    private ResponseListener listener;
    private volatile boolean alive;
    public NXcapiGetResponseThread(NXcapiService cti, ResponseListener listener) {
        this.nxcapi = cti;
        this.listener = listener;
    }

    public void threadStop() {
        alive = false;
    }

    @Override
    public void run() {
        alive = true;
        Logger.instance().LogMessage(
                Logger.LOG1,
                this.getClass().getSimpleName(),
                "porxy getresponse thread start"
        );
        /* 3010: no response available yet */
        int result = NXDef.cubeNoEvent;
        ResponseData resData = null;
        // There is no try/catch here, so an exception from the API or the listener ends run and
        // the thread; NXcapiService treats that exit like a stop and reconnects.
        while(alive) {
            resData = new ResponseData();
            if (nxcapi.mode() == NXcapiService.LINK_MODE.RIO) {
                result = nxcapi.api().getResponse(resData);
            } else if (nxcapi.mode() == NXcapiService.LINK_MODE.WCHAT){
                result = nxcapi.api().wchatGetResponse(resData);
            } else if (nxcapi.mode() == NXcapiService.LINK_MODE.DBMS_SERVICE) {
                result = nxcapi.api().getResponse(resData);
            }

            if (result == NXDef.cubeNoEvent) {
                NXHelper.sleep(10);
                continue;
            }
            listener.onResponse(resData);
        }
        alive = false;
        Logger.instance().LogMessage(
                Logger.LOG1,
                this.getClass().getSimpleName(),
                "porxy getresponse thread stop"
        );
    }

}
