/*
 * Builds a consultation-call request in its constructor. It logs every argument, then writes the
 * call id, the numbers, the call class, the user data and two attachments, and flushes.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class Consult extends Commands {
    /**
     * uei and ci must be non-null, because their len and data fields are read for the log before
     * anything is written.
     */
    public Consult(int gate, int invoke, String calling, int c1, int mode, String called, String uui, AttachData uei, AttachData ci) {
        super(gate, invoke);

        StringBuffer msg = new StringBuffer();
        msg.append(" gate[" + gate() + "]" + " invoke[" + invoke + "]" + System.getProperty("line.separator"));
        msg.append("                    <Consult> calling[" + calling + "]" + " called[" + called + "]" + System.getProperty("line.separator"));
        msg.append("                    <Consult> callclass[" + mode + "]" + " uui[" + uui + "]" + System.getProperty("line.separator"));
        msg.append("                    <Consult> uei[" + uei.len + "]" + "[" + uei.data + "]" + System.getProperty("line.separator"));
        msg.append("                    <Consult> ci[" + ci.len + "]" + "[" + ci.data + "]" + System.getProperty("line.separator"));
        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), msg.toString());

        walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_ConsultationCall);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // The existing call c1 is written before both DNs. The mode goes out as a single char
        // right after the called DN, not next to the call id.
        stream().stream_write_int(c1);
        stream().stream_write_string(calling);
        stream().stream_write_string(called);
        stream().stream_write_char(mode);
        stream().stream_write_string(uui);
        // Two empty strings always fill the slots between uui and the attachments, so the attach
        // data lands where the peer reads it.
        stream().stream_write_string("");
        stream().stream_write_string("");
        stream().stream_write_attach(uei);
        stream().stream_write_attach(ci);
        stream().stream_flush();
    }
}
