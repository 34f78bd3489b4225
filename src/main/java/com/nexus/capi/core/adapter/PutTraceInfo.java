/*
 * Builds the PutTraceInfo request from call and service details plus an attach block. All three
 * constructors allocate the same service code and write the same fields in the same order. They
 * differ in whether the connection id goes through stream_write_int or stream_write_string, and in
 * whether a ticket id follows the attach block. The overload the caller picks therefore decides
 * which body the receiver gets.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;

class PutTraceInfo extends Commands {

    /**
     * Field order: gate, invoke, cnid, callid, the six strings from channel to ani, reason,
     * target, attach. Reordering these writes changes the body even when every value stays the
     * same.
     */
    PutTraceInfo(int gate, int invoke, int cnid, int callid, String channel, String serviceCode, String serviceCodeName, String digit, String dnis, String ani, int reason, String target, AttachData attach) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_PutTraceInfo);
        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_int(cnid);
        stream().stream_write_int(callid);
        stream().stream_write_string(channel);
        stream().stream_write_string(serviceCode);
        stream().stream_write_string(serviceCodeName);
        stream().stream_write_string(digit);
        stream().stream_write_string(dnis);
        stream().stream_write_string(ani);
        // Reason goes through stream_write_char, while cnid and callid use stream_write_int.
        stream().stream_write_char(reason);
        stream().stream_write_string(target);
        stream().stream_write_attach(attach);
        stream().stream_flush();
    }

    /**
     * Same as above with the connection id sent as a string.
     */
    PutTraceInfo(int gate, int invoke, String cnid, int callid, String channel, String serviceCode, String serviceCodeName, String digit, String dnis, String ani, int reason, String target, AttachData attach) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_PutTraceInfo);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // This is the only change from the first overload: cnid is written as a string.
        stream().stream_write_string(cnid);
        stream().stream_write_int(callid);
        stream().stream_write_string(channel);
        stream().stream_write_string(serviceCode);
        stream().stream_write_string(serviceCodeName);
        stream().stream_write_string(digit);
        stream().stream_write_string(dnis);
        stream().stream_write_string(ani);
        stream().stream_write_char(reason);
        stream().stream_write_string(target);
        stream().stream_write_attach(attach);
        stream().stream_flush();
    }

    /**
     * Same as above with a trailing ticket id.
     */
    PutTraceInfo(int gate, int invoke, String cnid, int callid, String channel, String serviceCode, String serviceCodeName, String digit, String dnis, String ani, int reason, String target, AttachData attach, String ticketid) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_PutTraceInfo);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(cnid);
        stream().stream_write_int(callid);
        stream().stream_write_string(channel);
        stream().stream_write_string(serviceCode);
        stream().stream_write_string(serviceCodeName);
        stream().stream_write_string(digit);
        stream().stream_write_string(dnis);
        stream().stream_write_string(ani);
        stream().stream_write_char(reason);
        stream().stream_write_string(target);
        stream().stream_write_attach(attach);
        // The ticket id is appended after the attach block, so every write before it matches the
        // string-cnid overload.
        stream().stream_write_string(ticketid);
        stream().stream_flush();
    }
}
