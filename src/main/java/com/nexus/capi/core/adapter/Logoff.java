/*
 * Builds an agent logoff as a set-agent-status request, using the same layout as Logon and
 * NotReady.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class Logoff extends Commands {
    Logoff(int gate, int invoke, String device, String id, String group, String part, int reason) {
        super(gate, invoke);

        walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_SetFeatureAgentStatus);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(device);
        // A status char follows the device; the reason char and a trailing 0 close the message.
        stream().stream_write_char(NXDef.cubeV_AgentLogoff);
        stream().stream_write_string(id);
        stream().stream_write_string(group);
        stream().stream_write_string(part);
        stream().stream_write_char(reason);
        stream().stream_write_char(0);
        stream().stream_flush();
    }
}
