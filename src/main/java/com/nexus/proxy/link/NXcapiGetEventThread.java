/*
 * Polls the CTI API for events in a loop and hands each one to an EventListener on the polling
 * thread. The CAPI call is chosen from the service's link mode on every pass, and when nothing is
 * pending the thread sleeps 10 ms and polls again. The loop ends on threadStop or after passing on
 * a CTI-down event; NXcapiService then sees the thread has exited and reconnects.
 */
package com.nexus.proxy.link;

import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.util.helper.NXHelper;

public class NXcapiGetEventThread implements Runnable {
    private NXcapiService nxcapi;
    private EventListener listener;
    /**
     * Written by threadStop from another thread and read by the loop, hence volatile so the stop
     * is seen on the next pass.
     */
    private volatile boolean alive;
    public NXcapiGetEventThread(NXcapiService cti, EventListener listener) {
        this.nxcapi = cti;
        this.listener = listener;
    }

    public void threadStop() {
        alive = false;
    }

    @Override
    public void run() {
        // Set here, not in the constructor, so the same runnable can be run again by a new Thread
        // after each reconnect; a threadStop called before run starts is overwritten.
        alive = true;
        Logger.instance().LogMessage(
                Logger.LOG1,
                this.getClass().getSimpleName(),
                "porxy getevent thread start"
        );
        /* 3010: no event available yet */
        int result = NXDef.cubeNoEvent;
        EventData eventData = null;
        while(alive) {
            try {
                // A new object each pass, so the listener may keep the one it receives without the
                // next poll refilling it.
                eventData = new EventData();
                if (nxcapi.mode() == NXcapiService.LINK_MODE.RIO) {
                    result = nxcapi.api().getEvent(eventData);
                } else if (nxcapi.mode() == NXcapiService.LINK_MODE.WCHAT){
                    result = nxcapi.api().wchatGetEvent(eventData);
                } else if (nxcapi.mode() == NXcapiService.LINK_MODE.DBMS_SERVICE) {
                    result = nxcapi.api().getEvent(eventData);
                } else {
                    // Modes with no event call, such as WATSON, just idle.
                    NXHelper.sleep(10);
                    continue;
                }

                if (result == NXDef.cubeNoEvent) {
                    NXHelper.sleep(10);
                    continue;
                }

                Logger.instance().LogMessage(
                        Logger.LOG1,
                        this.getClass().getSimpleName(),
                        "ctype:" + eventData.call.type
                );
                // The listener runs on this thread, so a slow handler delays the next poll.
                listener.onEvent(eventData);

                /**
                 * ice mode는 cti서버와의 링크가 끊길시 error나 exception이 생기는게 아니라
                 * Event Data에 id에 999값을 아이스가 넣어줍니다. 그럼으로 해당 메세지를 받을경우
                 * 프록시와 클라이언트와의 링크도 끊어 주도록 하기 위해 alive값을 false로 주어서
                 * 쓰레드를 종료 시킵니다. 종료되면 NXcapiService를 재접속 해야 합니다.
                 */
                if (result == 1 && eventData.id == NXDef.cubeEK_CTIDown) {
                    Logger.instance().LogMessage(
                            Logger.LOG1,
                            this.getClass().getSimpleName(),
                            "CTI DOWN!!!!!!!"
                    );
                    // Leaving the loop lets run finish; the supervising service sees this thread
                    // is no longer alive, stops the response poller too and reopens the link.
                    break;
                }
            } catch (Exception e) {
                // Any exception from polling or the listener is logged and the loop carries on
                // after 10 ms, so one bad event does not end the thread.
                Logger.instance().LogExceptionMessage(
                        Logger.LOG1,
                        this.getClass().getSimpleName(),
                        e
                );
                NXHelper.sleep(10);
            }
        }

        // Cleared on every exit path, including the CTI-down break.
        alive = false;
        Logger.instance().LogMessage(
                Logger.LOG1,
                this.getClass().getSimpleName(),
                "porxy getevent thread stop"
        );
    }

}
