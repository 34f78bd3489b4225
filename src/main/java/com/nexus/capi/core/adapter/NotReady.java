/*
 * Builds a not-ready change as a set-agent-status request, using the layout shared with Logon and
 * Logoff.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class NotReady extends Commands {
    NotReady(int gate, int invoke, String device, String id, int reason) {
        super(gate, invoke);

        walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_SetFeatureAgentStatus);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(device);
        stream().stream_write_char(NXDef.cubeV_AgentNotReady);
        stream().stream_write_string(id);
        // Fixed "0" strings fill the group and part slots, which Logon and Logoff take from the
        // caller.
        stream().stream_write_string("0"); // group.
        stream().stream_write_string("0"); // part.
        stream().stream_write_char(reason); // reason.
        stream().stream_write_char(0);
        stream().stream_flush();
    }
}
