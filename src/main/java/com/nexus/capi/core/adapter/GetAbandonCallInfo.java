/*
 * Requests the abandon-call history for one ANI. The reply is copied into a caller-supplied
 * RtnAbandonCallInfo, so the caller reads its fields once response has run.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.RtnAbandonCallInfo;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class GetAbandonCallInfo extends Commands {
    /**
     * This is the caller's object, filled in place; the reference is kept so that response can
     * write into it.
     */
    RtnAbandonCallInfo abandonCallInfo;

    GetAbandonCallInfo(int gate, int invoke, String ani, RtnAbandonCallInfo abandonCallInfo) {
        super(gate, invoke);

        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_GetAbandonCallInfo);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(ani);
        stream().stream_flush();

        this.abandonCallInfo = abandonCallInfo;
    }

    public int response(Stream r) {
        // Fields are read only when the result is 1, in the order ani, b_route, b_time, count,
        // sum_abtime. On any other result the object keeps whatever values it held before.
        if (r.stream_get_result() == 1) {
            abandonCallInfo.ani = r.stream_read_string();
            abandonCallInfo.b_route = r.stream_read_string();
            abandonCallInfo.b_time = r.stream_read_int();
            abandonCallInfo.count = r.stream_read_int();
            abandonCallInfo.sum_abtime = r.stream_read_int();
        }
        // The log prints the object's fields whichever way the result came out.
        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(),
                "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "]" + " ani : [" + abandonCallInfo.ani + "] b_route : [" + abandonCallInfo.b_route + "] b_time : [" + abandonCallInfo.b_time + "] count : [" + abandonCallInfo.count + "] sum_abtime : [" + abandonCallInfo.sum_abtime + "]" + System.getProperty("line.separator"));
        return r.stream_get_result();
    }
}
