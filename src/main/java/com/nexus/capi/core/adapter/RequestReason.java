/*
 * Builds the RequestReason request for a call, a device and a target, with a reason code.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class RequestReason extends Commands {
    RequestReason(int gate, int invoke, int cid, String device, String target, int reason) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_RequestReason);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_int(cid);
        stream().stream_write_string(device);
        stream().stream_write_string(target);
        // The reason goes through stream_write_short here, while the agent status requests write
        // their reason with stream_write_char.
        stream().stream_write_short(reason);
        stream().stream_flush();
    }
}
