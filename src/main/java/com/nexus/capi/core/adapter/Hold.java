/*
 * Builds a hold request for one call in its constructor. It logs the calling DN and call id, then
 * writes the gate, invoke id, call id and DN, and flushes.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class Hold extends Commands {
    public Hold(int gate, int invoke, String calling, int c1) {
        super(gate, invoke);

        StringBuffer msg = new StringBuffer();
        msg.append(" gate[" + gate() + "]" + " invoke[" + invoke + "]" + System.getProperty("line.separator"));
        msg.append("                    <Hold> callingDN[" + calling + "]" + " callid[" + c1 + "]" + System.getProperty("line.separator"));
        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), msg.toString());

        walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_HoldCall);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // The call id goes before the DN, the same order Consult uses.
        stream().stream_write_int(c1);
        stream().stream_write_string(calling);
        stream().stream_flush();
    }
}
