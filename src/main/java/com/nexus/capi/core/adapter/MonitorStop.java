package com.nexus.capi.core.adapter;

class MonitorStop extends Commands {
    public MonitorStop(int gate, int invoke) {
        super(gate, invoke);

        // The body is only the gate and invoke. MonitorStart uses the same layout with sub code
        // 30.
        walloc(0xa1, 66, 40);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_flush();
    }
}
