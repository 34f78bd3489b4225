/*
 * Logs all its inputs, then builds the SwitchFN ReconnectCall request for a held call and an
 * active call.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class Reconnect extends Commands {
    public Reconnect(int gate, int invoke, String helduui, int heldcall, String helddn, int actcall) {
        super(gate, invoke);
        StringBuffer buf = new StringBuffer();

        buf.append(" gate[" + this.gate() + "] invoke[" + invoke + "]" + System.getProperty("line.separator"));
        buf.append("                    <Reconnect> heldcall[" + heldcall + "] helddn[" + helddn + "]" + System.getProperty("line.separator"));
        buf.append("                    <Reconnect> actcall[" + actcall + "] uui[" + helduui + "]" + System.getProperty("line.separator"));
        
        // Logging runs before walloc, so the inputs are recorded before any of the body is
        // written.
        Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), buf.toString());
        
        walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_ReconnectCall);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // Body order: active call id, held uui, a 0 byte, held call id, held DN, a 0 byte. The uui
        // sits next to the active call id, not next to the held fields.
        stream().stream_write_int(actcall);
        stream().stream_write_string(helduui);
        stream().stream_write_char(0x00);
        stream().stream_write_int(heldcall);
        stream().stream_write_string(helddn);
        stream().stream_write_char(0x00);
        stream().stream_flush();
    }
}
