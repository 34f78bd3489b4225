/*
 * Requests extended agent data with each criterion sent as attach data. The reply yields a read
 * count as a string and a total count, both passed back through single-element arrays supplied by
 * the caller.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.Agent;
import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class GetAgentEx extends Commands {
    /**
     * Element 0 receives the attach data string read from the reply.
     */
    String[] readcount;
    /**
     * This is replaced in response by a new, empty array sized from the total.
     */
    Agent[] agents;
    /**
     * Element 0 receives the total agent count.
     */
    int[] totalcount;

    GetAgentEx(int gate, int invoke, AttachData device, AttachData id, AttachData skill, AttachData tennant, AttachData group, AttachData part, String mode
            , String blend, String maxcount, Agent[] agents, String[] readcount, int[] totalcount) {
        super(gate, invoke);

        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_GetAgentEx);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_attach(device);
        stream().stream_write_attach(id);
        stream().stream_write_attach(skill);
        stream().stream_write_attach(tennant);
        stream().stream_write_attach(group);
        stream().stream_write_attach(part);
        stream().stream_write_string(mode);
        stream().stream_write_string(blend);
        stream().stream_write_string(maxcount);
        stream().stream_flush();

        this.readcount = readcount;
        this.agents = agents;
        this.totalcount = totalcount;
    }

    public int response(Stream r) {
        // The attach block is read first and the int after it. This read order has to match the
        // reply layout.
        this.readcount[0] = r.stream_read_attach().data;

        totalcount[0] = r.stream_read_int();

        // Math.max keeps the length non-negative: a total of -1 gives an empty array, and 5 gives
        // five null slots.
        agents = new Agent[Math.max(totalcount[0], 0)];

        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "readcount-totalcount : [" + this.readcount[0] + "][" + totalcount[0] + "]");
        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "]");
        return r.stream_get_result();
    }
}
