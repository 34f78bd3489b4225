/*
 * Fetches user-extension and call-info data for a session and call id. Both strings come back
 * through single-element arrays supplied by the caller.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class GetUEIData extends Commands {
    String[] uei;
    String[] ci;

    GetUEIData(int gate, int invoke, int sid, int cid, String[] uei, String[] ci) {
        super(gate, invoke);

        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_GetUEIData);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // The session id goes out as a char, and the call id as an int.
        stream().stream_write_char(sid);
        stream().stream_write_int(cid);
        stream().stream_flush();

        this.uei = uei;
        this.ci = ci;
    }

    public int response(Stream r) {
        // Both attachments are read only when the result is 1, uei before ci. On any other result
        // the arrays keep their earlier contents.
        if (r.stream_get_result() == 1) {
            AttachData uei = r.stream_read_attach();
            this.uei[0] = uei.data;

            AttachData ci = r.stream_read_attach();
            this.ci[0] = ci.data;

            Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(),
                    "uei : [" + this.uei[0] + "] uei_len[" + uei.len + "] ci[" + this.ci[0] + " ] ci_len[" + ci.len + "]" + System.getProperty("line.separator"));
        }

        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(),
                "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "]" + System.getProperty("line.separator"));
        return r.stream_get_result();
    }
}
