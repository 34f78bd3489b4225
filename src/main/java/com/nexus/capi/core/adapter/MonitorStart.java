package com.nexus.capi.core.adapter;

class MonitorStart extends Commands {
    public MonitorStart(int gate, int invoke) {
        super(gate, invoke);

        // The body is only the gate and invoke. MonitorStop uses the same layout with sub code 40.
        walloc(0xa1, 66, 30);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_flush();
    }
}
