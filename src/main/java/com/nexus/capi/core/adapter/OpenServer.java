/*
 * Opens the server session. The constructor sends a request with a fixed gate, naming the device
 * and the application name. response reads the gate and the protocol version from the reply, then
 * folds an optional state byte into the result it returns. The version goes into the shared static
 * NXDef.CTI_VERSION, so any later reader of that field sees the value from the last reply handled.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class OpenServer extends Commands {
    public OpenServer(String device) {
        // Gate and invoke are fixed at 1 instead of taken from a caller, and response replaces the
        // gate with the one the reply carries.
        super(1, 1);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_OpenServer);

        /* Stream Write */
        stream().stream_write_char(1);
        stream().stream_write_char(4);
        stream().stream_write_string(device);
        stream().stream_write_string(Logger.appName);
        stream().stream_write_short(1);
        stream().stream_flush();
    }

    @Override
    public int response(Stream r) {
        int len;
        int _result = r.stream_get_result();

        gate(r.stream_get_gate());

        // The version is stored on every reply, including the short ones that return early below.
        NXDef.CTI_VERSION = (byte)r.stream_get_version();

        len = r.stream_get_size();
        // Short responses carry no HA state
        if (len < 30) {
            Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "]" + System.getProperty("line.separator"));
            return _result;
        }

        /* Stream Read */
        r.stream_read_int();
        int state = r.stream_read_char();

        Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "]" + " ha state[" + state + "]" + System.getProperty("line.separator"));
        // Example: result 1 with state 0 returns 2, and result 1 with state 1 returns 1. A result
        // other than 1 is returned unchanged, whatever the state.
        if (state != 1 && _result == 1)
            return 2;

        return _result;
    }
}
