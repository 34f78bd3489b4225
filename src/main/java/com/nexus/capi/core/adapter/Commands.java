/*
 * Base class for every outgoing request. A subclass constructor calls walloc to set up the shared
 * Stream header, then writes its body fields and flushes. Callers then use execute to log the send
 * and response to read the reply's result code.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

public abstract class Commands implements ICommand {
    /**
     * The gate is mutable, because callers such as HAThread read it back after a command has run.
     */
    private int gate;
    private int invoke;
    private Stream stream;

    public Commands(int gate, int invoke) {
        this.gate = gate;
        this.invoke = invoke;

    }

    public int gate() {
        return gate;
    }

    public void gate(int gate) {
        this.gate = gate;
    }

    public int invoke() {
        return invoke;
    }

    public Stream stream() {
        return stream;
    }

    public void execute() {
        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "Send invoke[" + invoke() + "]");
    }

    /**
     * This is the default reply handling: it logs the result and invoke id, then returns the
     * result code without reading any body data.
     */
    public int response(Stream r) {
        Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "]" + System.getProperty("line.separator"));
        return r.stream_get_result();
    }

    /**
     * Creates the Stream on first use and reuses it afterwards. It must run before stream() is
     * called, because the field is null until then. It sets offset 8 and then writes the opcode,
     * function code, sub code and protocol version.
     */
    public void walloc(int op, int fcode, int scode) {
        if (stream == null) {
            stream = new Stream();
        }

        stream.stream_offset(8);
        stream.stream_set_opcode((byte) op);
        stream.stream_set_fcode(fcode);
        stream.stream_set_scode(scode);
        stream.stream_set_version(NXDef.CTI_VERSION);
    }
}
