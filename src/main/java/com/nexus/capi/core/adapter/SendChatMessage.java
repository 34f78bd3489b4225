/*
 * Builds the SendChatMessage request with the sender, the receiver, a reason, and two attach
 * blocks for the MIME data and the contents.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;

class SendChatMessage extends Commands {

    public SendChatMessage(int gate, int invoke, String calling, int c1, String called, int reason, AttachData mime, AttachData contents) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_SendChatMessage);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // c1 is written before calling, although calling comes first among the parameters.
        stream().stream_write_int(c1);
        stream().stream_write_string(calling);
        stream().stream_write_string(called);
        // Protocol version 40 has no reason field
        if (stream().stream_get_version() != 40) {
            stream().stream_write_int(reason);
        }
        stream().stream_write_attach(mime);
        stream().stream_write_attach(contents);
        stream().stream_flush();
    }
}
