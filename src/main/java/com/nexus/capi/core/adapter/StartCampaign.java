/*
 * Builds a SetCampaignStatus request for a campaign, ending with the byte 0x01. StopCampaign
 * writes the same fields with 0x00.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class StartCampaign extends Commands {
    StartCampaign(int gate, int invoke, int ciod, int cpid) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_SetCampaignStatus);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_int(ciod);
        stream().stream_write_int(cpid);
        // This byte is the only difference from StopCampaign, which sends 0x00 here.
        stream().stream_write_char(0x01);
        stream().stream_flush();
    }
}
