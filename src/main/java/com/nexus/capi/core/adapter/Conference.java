/*
 * Builds a conference request in its constructor. It logs the arguments, then writes the gate, the
 * invoke id and two call legs to the stream and flushes it.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class Conference extends Commands {
    public Conference(int gate, int invoke, String calling, int c1, String held, int c2) {
        super(gate, invoke);

        StringBuffer msg = new StringBuffer();
        msg.append(" gate[" + gate() + "]" + " invoke[" + invoke + "]" + System.getProperty("line.separator"));
        msg.append("                    <Conference> heldcall[" + c1 + "]" + " helddn[" + held + "]" + System.getProperty("line.separator"));
        msg.append("                    <Conference> actcall[" + c2 + "]" + " uui[" + calling + "]" + System.getProperty("line.separator"));
        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), msg.toString());

        walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_ConferenceCall);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // The active call c2 goes out with the calling DN and a flag char of 1, then the held call
        // c1 with the held DN and a flag of 0. This order is the wire layout, so reordering these
        // writes changes the message.
        stream().stream_write_int(c2);
        stream().stream_write_string(calling);
        stream().stream_write_char(1);
        stream().stream_write_int(c1);
        stream().stream_write_string(held);
        stream().stream_write_char(0);
        stream().stream_flush();
    }
}
