/*
 * Builds the RequestPrevMsg request from a call id and a device.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class RequestPrevMsg extends Commands {
    /**
     * Requests resending of missed events.
     */
    RequestPrevMsg(int gate, int invoke, int cid, String device) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_RequestPrevMsg);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // After gate and invoke, the body holds the call id as an int, then the device string.
        stream().stream_write_int(cid);
        stream().stream_write_string(device);
        stream().stream_flush();
    }
}
