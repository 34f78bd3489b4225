package com.nexus.capi.core.adapter;

class Logon extends Commands {
    Logon(int gate, int invoke, String device, String id, String group, String part, int channel, int wmode) {
        super(gate, invoke);

        // The char 0 after the device marks this as a logon, as opposed to Logoff (1) and NotReady
        // (2).
        walloc(0xa1, 65, 0xdd);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(device);
        stream().stream_write_char(0);
        stream().stream_write_string(id);
        stream().stream_write_string(group);
        stream().stream_write_string(part);
        stream().stream_write_char(channel);
        stream().stream_write_char(wmode);
        stream().stream_flush();
    }
}
