/*
 * Queries one agent's status and hands the answer back through one-element arrays that the caller
 * supplies. The constructor sends the id and the device and keeps references to the output arrays
 * in fields. response, run later on the reply, fills element 0 of each array only when the result
 * is 1, and returns the result either way. The caller reads the values from its own arrays after
 * response returns.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class QueryAgentStatusEx extends Commands {

    /**
     * These fields refer to the caller's output arrays and are kept between the constructor and
     * response. When the result is 1, each array must be non-null and have at least one element,
     * or response throws.
     */
    String[] queryAgentID;
    int[] queryAgentMode;
    int[] queryAgentDN;
    int[] queryAgentblendMode;
    int[] queryAgentblockMode;
    int[] queryAgentTime;
    int[] queryAgentType;

    /**
     * The output arrays receive ID, Mode, DN, blend Mode, block Mode, Time and Type in their first element.
     */
    QueryAgentStatusEx(int gate, int invoke, int device, String id, String[] queryAgentID, int[] queryAgentMode, int[] queryAgentDN, int[] queryAgentblendMode, int[] queryAgentblockMode, int[] queryAgentTime, int[] queryAgentType) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_QueryAgentStatusEx);

        /*Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // The id is written before the device here, the reverse of the parameter order.
        stream().stream_write_string(id);
        stream().stream_write_int(device);
        stream().stream_flush();

        this.queryAgentID = queryAgentID;
        this.queryAgentMode = queryAgentMode;
        this.queryAgentDN = queryAgentDN;
        this.queryAgentblendMode = queryAgentblendMode;
        this.queryAgentblockMode = queryAgentblockMode;
        this.queryAgentTime = queryAgentTime;
        this.queryAgentType = queryAgentType;
    }

    @Override
    public int response(Stream r) {
        // On any result other than 1 the arrays are left as the caller passed them, so their
        // contents are not an answer.
        if (r.stream_get_result() == 1) {
            /* Read string data(ID, Mode, DID, blend Mode, block Mode, Time, Type)*/
            queryAgentID[0] = r.stream_read_string();
            // Masking with 0xFF keeps the value in 0..255, whatever sign the read gives.
            queryAgentMode[0] = r.stream_read_char() & 0xFF;
            // Map mode codes 201..206 to 0..5
            if (queryAgentMode[0] == NXDef.cubeEK_LoggedOn) {
                queryAgentMode[0] = NXDef.cubeV_AgentLogon;
            } else if (queryAgentMode[0] == NXDef.cubeEK_LoggedOff) {
                queryAgentMode[0] = NXDef.cubeV_AgentLogoff;
            } else if (queryAgentMode[0] == NXDef.cubeEK_NotReady) {
                queryAgentMode[0] = NXDef.cubeV_AgentNotReady;
            } else if (queryAgentMode[0] == NXDef.cubeEK_Ready) {
                queryAgentMode[0] = NXDef.cubeV_AgentReady;
            } else if (queryAgentMode[0] == NXDef.cubeEK_OtherWork) {
                queryAgentMode[0] = NXDef.cubeV_AgentOtherWork;
            } else if (queryAgentMode[0] == NXDef.cubeEK_AfterCallWork) {
                queryAgentMode[0] = NXDef.cubeV_AgentAfterCallWork;
            }

            // The remaining fields are read in the order written on the wire. These reads are not
            // masked, unlike the mode.
            queryAgentDN[0] = r.stream_read_int();
            queryAgentblendMode[0] = r.stream_read_char();
            queryAgentblockMode[0] = r.stream_read_char();
            queryAgentTime[0] = r.stream_read_short();
            queryAgentType[0] = r.stream_read_char();
        }

        // This is logged on every reply, whatever the result.
        Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "]" + System.getProperty("line.separator"));

        return r.stream_get_result();
    }
}
