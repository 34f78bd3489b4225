/*
 * Builds a make-call request in its constructor. It logs the arguments, then writes the gate,
 * invoke id, calling and called numbers, user data and two attachments, and flushes the stream.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class Dial extends Commands {
    /**
     * uei and ci must not be null, since the log message reads their len and data before the
     * stream is built.
     */
    public Dial(int gate, int invoke, String calling, String called, String uui, AttachData uei, AttachData ci) {
        super(gate, invoke);

        StringBuffer msg = new StringBuffer();
        msg.append(" gate[" + gate() + "]" + " invoke[" + invoke + "]" + System.getProperty("line.separator"));
        msg.append("                    <Dial> calling[" + calling + "]" + " called[" + called + "]" + System.getProperty("line.separator"));
        msg.append("                    <Dial> uui[" + uui + "]" + System.getProperty("line.separator"));
        msg.append("                    <Dial> uei[" + uei.len + "]" + "[" + uei.data + "]" + System.getProperty("line.separator"));
        msg.append("                    <Dial> ci[" + ci.len + "]" + "[" + ci.data + "]" + System.getProperty("line.separator"));
        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), msg.toString());

        walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_MakeCall);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // Calling comes before called, then uui. Unlike Consult and Hold, no call id or mode is
        // written here.
        stream().stream_write_string(calling);
        stream().stream_write_string(called);
        stream().stream_write_string(uui);
        // Two empty strings always sit between uui and the attachments, matching the layout
        // Consult uses for the same fields.
        stream().stream_write_string("");
        stream().stream_write_string("");
        stream().stream_write_attach(uei);
        stream().stream_write_attach(ci);
        stream().stream_flush();
    }
}
