package com.nexus.capi.core.adapter;

class QueryAgentStatusExAsync extends Commands {
    QueryAgentStatusExAsync(int gate, int invoke, String device, String id) {
        super(gate, invoke);
        walloc(-95, 69, 110);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(id);
        // device must hold a decimal integer, or parseInt throws NumberFormatException before the
        // flush.
        stream().stream_write_int(Integer.parseInt(device));
        stream().stream_flush();
    }
}
