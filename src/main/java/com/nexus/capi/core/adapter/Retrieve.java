/*
 * Logs its inputs and builds the SwitchFN RetrieveCall request for one call on a calling device.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class Retrieve extends Commands {
    public Retrieve(int gate, int invoke, String calling, int callid) {
        super(gate, invoke);
        StringBuffer buf = new StringBuffer();

        buf.append(" gate[" + this.gate() + "] invoke[" + invoke + "]" + System.getProperty("line.separator"));
        buf.append("                    <Retrieve> calling[" + calling + "] callid[" +callid + "]" + System.getProperty("line.separator"));
        
        Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), buf.toString());
        
        walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_RetrieveCall);
        /*Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // callid is written before calling, the reverse of both the parameter order and the log
        // line.
        stream().stream_write_int(callid);
        stream().stream_write_string(calling);
        stream().stream_flush();
    }
}
