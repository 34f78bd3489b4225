/*
 * Builds the RoutingFN ReleaseCall request with the server id, the call id and the calling and
 * called numbers. Unlike RegisterCall, it carries no uui, attach block or flag.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class ReleaseCall extends Commands {
    ReleaseCall(int gate, int invoke, int serverID, int cid, String calling, String called) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_RoutingFN, NXDef.cubeS_ReleaseCall);

        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_int(serverID);
        stream().stream_write_int(cid);         // Call Id
        stream().stream_write_string(calling);
        stream().stream_write_string(called);
        stream().stream_flush();
    }
}
