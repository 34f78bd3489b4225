/*
 * Queries one maximum value for a pair of ids and returns it through element 0 of a
 * caller-supplied int array.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class GetMaxCPSQ extends Commands {
    int[] maxCpsq;

    GetMaxCPSQ(int gate, int invoke, int ciod, int cpid, int[] maxCpsq) {
        super(gate, invoke);

        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_GetMaxCPSQ);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_int(ciod);
        stream().stream_write_int(cpid);
        stream().stream_flush();

        // The caller's array is kept so response can write into it.
        this.maxCpsq = maxCpsq;
    }

    public int response(Stream r) {
        if (r.stream_get_result() == 1) {
            // Element 0 is set only when the result is 1; otherwise it keeps its prior value.
            maxCpsq[0] = r.stream_read_int();
        }

        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "]" + System.getProperty("line.separator"));
        return r.stream_get_result();
    }
}
