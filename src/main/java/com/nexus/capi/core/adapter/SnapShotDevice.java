/*
 * Asks for a device snapshot and returns its mode through a one-element array that the caller
 * supplies. The array is kept in a field between the constructor and response. response returns
 * the reply's result and logs the mode as idle, busy or unknown.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class SnapShotDevice extends Commands {

    /**
     * This is the caller's output array. Element 0 must exist on every reply, because response
     * reads it for the log even when nothing was stored.
     */
    int[] mode;

    SnapShotDevice(int gate, int invoke, String device, int[] mode) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_ReportFN, NXDef.cubeS_SnapshotDevice);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(device);
        stream().stream_flush();

        this.mode = mode;
    }

    @Override
    public int response(Stream r) {
        // mode[0] is overwritten only on result 1. Otherwise it keeps the caller's value, and that
        // value then picks the log tag.
        if (r.stream_get_result() == 1) {
            mode[0] = r.stream_read_int();
        }

        // Example: result 1 with a read value of 2 logs busy and returns 1. A value other than 1
        // or 2 logs unknown.
        if (mode[0] == 1) {
            Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "][idle]" + System.getProperty("line.separator"));
        } else if (mode[0] == 2) {
            Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "][busy]" + System.getProperty("line.separator"));
        } else {
            Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "][unknown]" + System.getProperty("line.separator"));
        }

        return r.stream_get_result();
    }
}
