/*
 * Builds the RoutingFN RegisterCall request for a call on a given server. It carries the ids, the
 * calling number, the uui, an attach block and the isallow value.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;

class RegisterCall extends Commands {
    RegisterCall(int gate, int invoke, int serverID, int cid, String calling, String uui, AttachData uei, int isallow) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_RoutingFN, NXDef.cubeS_RegisterCall);

        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_int(serverID);
        stream().stream_write_int(cid);
        stream().stream_write_string(calling);
        stream().stream_write_string(uui);
        stream().stream_write_attach(uei); 
        // isallow goes last, after the attach block, written as a full int.
        stream().stream_write_int(isallow);
        stream().stream_flush();
    }
}
