/*
 * Builds a request to stop event monitoring, with a body holding only the gate and invoke id.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class MonitorStop extends Commands {
    public MonitorStop(int gate, int invoke) {
        super(gate, invoke);

        walloc(NXDef.REQUEST, NXDef.cubeF_ReportFN, NXDef.cubeS_MonitorStop);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_flush();
    }
}
