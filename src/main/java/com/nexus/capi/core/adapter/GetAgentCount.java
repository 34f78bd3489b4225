/*
 * Requests a count of agents matching a request list. The reply's count goes into element 0 of a
 * caller-supplied int array, which serves as an out parameter.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class GetAgentCount extends Commands {
    /**
     * The caller's single-element array receives the count; at least one slot is needed.
     */
    int[] readCount;

    GetAgentCount(int gate, int invoke, AttachData reqlist, int agentMode, int blendMode, int[] readCount) {
        super(gate, invoke);

        // agentMode and blendMode each go out as a char after the attach data.
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_GetAgentCount);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_attach(reqlist);
        stream().stream_write_char(agentMode);
        stream().stream_write_char(blendMode);
        stream().stream_flush();

        this.readCount = readCount;
    }

    // Same request without the blend mode.
    GetAgentCount(int gate, int invoke, AttachData reqlist, int agentMode, int[] readCount) {
        super(gate, invoke);

        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_GetAgentCount);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_attach(reqlist);
        stream().stream_write_char(agentMode);
        stream().stream_flush();

        this.readCount = readCount;
    }

    public int response(Stream r) {
        // The count is read before the result is checked, so element 0 is overwritten even when
        // the result is not 1.
        readCount[0] = r.stream_read_int();
        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(),
                "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "] readCount[" + readCount[0] + "]" + System.getProperty("line.separator"));
        return r.stream_get_result();
    }
}
