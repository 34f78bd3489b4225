/*
 * Builds a SetFeatureAgentStatus request that puts the agent into the ready mode, with the same
 * layout as OtherWork and a different mode byte.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class Ready extends Commands {

    Ready(int gate, int invoke, String device, String id, int reason) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_SetFeatureAgentStatus);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(device);
        stream().stream_write_char(NXDef.cubeV_AgentReady);
        stream().stream_write_string(id);
        // The group slot and the next slot always go as "0", and the work mode byte is 0.
        // SetfeatureAgentStatus takes these from the caller.
        stream().stream_write_string("0");
        stream().stream_write_string("0");
        stream().stream_write_char(reason);         // Reason
        stream().stream_write_char(0x00);
        stream().stream_flush();
    }
}
