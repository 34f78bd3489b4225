package com.nexus.capi.core.adapter;

class StopCampaign extends Commands {
    StopCampaign(int gate, int invoke, int ciod, int cpid) {
        super(gate, invoke);
        walloc(-95, 69, 240);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_int(ciod);
        stream().stream_write_int(cpid);
        // Only this final char differs from StartCampaign's frame, which sends 0x01.
        stream().stream_write_char(0x00);
        stream().stream_flush();
    }
}
