/*
 * Logs the DN and builds the RemoveDevice request, whose body holds only gate, invoke and the
 * device string.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class RemoveDevice extends Commands {
    public RemoveDevice(int gate, int invoke, String device) {
        super(gate, invoke);
        StringBuffer buf = new StringBuffer();

        // StringBuffer appends a null device as the text "null", so the log line is still written.
        buf.append("DN [").append(device).append("]");
        Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), buf.toString());

        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_RemoveDevice);

        /* Stream Write */

        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(device);
        stream().stream_flush();
    }
}
