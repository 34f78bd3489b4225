/*
 * Builds the SwitchFN SetFeatureAgentStatus request with every varying field taken from the
 * caller. Ready and OtherWork send the same layout with the mode fixed and with the group and work
 * mode fixed to "0" and 0.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class SetfeatureAgentStatus extends Commands {

    SetfeatureAgentStatus(int gate, int invoke, String device, int agentmode, String id, String group, int reason, int workmode) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_SetFeatureAgentStatus);


        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(device);
        stream().stream_write_char(agentmode);
        stream().stream_write_string(id);
        stream().stream_write_string(group);
        // The third string is always "0". Reason and workmode follow, both through
        // stream_write_char.
        stream().stream_write_string("0");
        stream().stream_write_char(reason);         // Reason
        stream().stream_write_char(workmode);
        stream().stream_flush();
    }
}
