/*
 * Builds an agent logon as a set-agent-status request. It shares the layout used by Logoff and
 * NotReady.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class Logon extends Commands {
    Logon(int gate, int invoke, String device, String id, String group, String part, int channel, int wmode) {
        super(gate, invoke);

        walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_SetFeatureAgentStatus);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(device);
        stream().stream_write_char(NXDef.cubeV_AgentLogon);
        stream().stream_write_string(id);
        stream().stream_write_string(group);
        stream().stream_write_string(part);
        // The last two chars carry the channel and work mode where Logoff puts its reason and a 0.
        stream().stream_write_char(channel);
        stream().stream_write_char(wmode);
        stream().stream_flush();
    }
}
