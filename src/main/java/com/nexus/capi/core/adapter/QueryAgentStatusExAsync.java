/*
 * Sends the same QueryAgentStatusEx request as QueryAgentStatusEx, but keeps no output arrays and
 * defines no response method of its own.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class QueryAgentStatusExAsync extends Commands {
    QueryAgentStatusExAsync(int gate, int invoke, String device, String id) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_QueryAgentStatusEx);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(id);
        // A non-numeric device makes Integer.parseInt throw NumberFormatException before the
        // flush.
        stream().stream_write_int(Integer.parseInt(device));
        stream().stream_flush();
    }
}
