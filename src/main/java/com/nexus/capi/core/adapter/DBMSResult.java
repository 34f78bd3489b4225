/*
 * Sends a database lookup result back to the server. The constructor builds one of two message
 * shapes, chosen by index.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class DBMSResult extends Commands {
    DBMSResult(int gate, int invoke, int index, String record) // index : userdata index, record : DB record
    {
        super(gate, invoke);
        // Index -1 means a final RESPONSE whose body is the record parsed as an int, so "3" writes
        // 3. A non-numeric record makes Integer.parseInt throw NumberFormatException before
        // anything is flushed.
        if (index == -1) {
            walloc(NXDef.RESPONSE, NXDef.cubeF_CLInterface, NXDef.cubeS_CLIexecute);
            stream().stream_write_int(gate);
            stream().stream_write_short(invoke);
            stream().stream_write_int(Integer.parseInt(record));
            stream().stream_flush();
        } else {
            // Any other index sends a PROGRESS message. The index goes in the slot where the gate
            // normally sits, and the record is wrapped as attach data.
            walloc(NXDef.PROGRESS, NXDef.cubeF_CLInterface, NXDef.cubeS_CLIexecute);
            stream().stream_write_int(index);
            stream().stream_write_short(invoke);
            stream().stream_write_attach(new AttachData(record));
            stream().stream_flush();
        }
    }

    public void execute() {
        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "Send invoke[" + invoke() + "]");
    }
}
