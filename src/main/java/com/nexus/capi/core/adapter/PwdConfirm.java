/*
 * Builds the PwdConfirm request: gate, invoke, device, a confirm int and an attach block. The two
 * overloads differ only in writing the device through stream_write_int or stream_write_string.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;

class PwdConfirm extends Commands {

    PwdConfirm(int gate, int invoke, int device, int confirm, AttachData attach) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_PwdConfirm);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // The device is written as an int here. The String overload below fills the same position
        // with a string.
        stream().stream_write_int(device);
        stream().stream_write_int(confirm);
        stream().stream_write_attach(attach);
        stream().stream_flush();
    }

    PwdConfirm(int gate, int invoke, String device, int confirm, AttachData attach) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_PwdConfirm);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(device);
        stream().stream_write_int(confirm);
        stream().stream_write_attach(attach);
        stream().stream_flush();
    }
}
