/*
 * Requests DN records for an application, capped by a limit. The constructor sends the request,
 * and response puts each returned key and value pair into the caller's map.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

import java.util.Map;

class GetDnMasterbyKey extends Commands {
    Map<String, String> dnList;

    GetDnMasterbyKey(int gate, int invoke, int limit, String appname, Map<String, String> dnList) {
        super(gate, invoke);

        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_GetDnMasterbyKey);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_int(limit);
        stream().stream_write_string(appname);
        stream().stream_flush();

        // The caller's map is kept so the reply can be added to it; existing entries stay unless a
        // key repeats.
        this.dnList = dnList;
    }

    public int response(Stream r) {
        if (r.stream_get_result() == 1) {
            // The reply holds a count followed by that many string pairs. A count of 0 adds
            // nothing.
            int readCount = r.stream_read_int();

            for (int i = 0; i < readCount; i++) {
                // Java evaluates arguments left to right, so the first string read is the key and
                // the second is the value. A repeated key overwrites the earlier value.
                dnList.put(r.stream_read_string(), r.stream_read_string());
            }
        }

        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "]" + System.getProperty("line.separator"));
        return r.stream_get_result();
    }
}
