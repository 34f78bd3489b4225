package com.nexus.capi.core.adapter;

class SetFeatureSpeakerMute extends Commands {
    SetFeatureSpeakerMute(int gate, int invoke, String device, int mode) {
        super(gate, invoke);
        walloc(-95, 65, 228);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(device);
        // mode is sent through the char writer, right after the device string.
        stream().stream_write_char(mode);
        stream().stream_flush();
    }
}
