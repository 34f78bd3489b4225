/*
 * Logs the call ids and the attach block's len and data, then builds the SetUEIData request that
 * carries that block for one call.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class SetUEIData extends Commands {
    SetUEIData(int gate, int invoke, int sid, int cid, AttachData uei) {
        super(gate, invoke);
        StringBuffer buf = new StringBuffer();

        buf.append(" gate[" + this.gate() + "] invoke[" + invoke + "]" + System.getProperty("line.separator"));
        buf.append("                    <SetUEIData> sid[" + sid + "] cid[" + cid + "]" + System.getProperty("line.separator"));
        // Because uei.len and uei.data are read here, a null uei throws NullPointerException
        // before walloc, and no request is built.
        buf.append("                    <SetUEIData> uei[" + uei.len + "][" + uei.data + "]" + System.getProperty("line.separator"));
        Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), buf.toString());

        // The ids are logged a second time, on a separate line and without the gate.
        Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "sid [" + sid + "] cid[" + cid + "]");

        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_SetUEIData);
        /*Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // sid goes through stream_write_char, and cid goes through stream_write_int.
        stream().stream_write_char(sid);
        stream().stream_write_int(cid);
        stream().stream_write_attach(uei);
        stream().stream_flush();
    }
}
