/*
 * Builds a request to start event monitoring, with a body holding only the gate and invoke id.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class MonitorStart extends Commands {
    public MonitorStart(int gate, int invoke) {
        super(gate, invoke);

        walloc(NXDef.REQUEST, NXDef.cubeF_ReportFN, NXDef.cubeS_MonitorStart);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_flush();
    }
}
