package com.nexus.capi.core.adapter;

class StartCampaign extends Commands {
    StartCampaign(int gate, int invoke, int ciod, int cpid) {
        super(gate, invoke);
        walloc(-95, 69, 240);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_int(ciod);
        stream().stream_write_int(cpid);
        // Only this final char differs from StopCampaign's frame, which sends 0x00.
        stream().stream_write_char(0x01);
        stream().stream_flush();
    }
}
