/*
 * Builds the SwitchFN SetFeatureSpeakerMute request: after gate and invoke come the device string
 * and the mode, written through stream_write_char.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class SetFeatureSpeakerMute extends Commands {
    SetFeatureSpeakerMute(int gate, int invoke, String device, int mode) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_SetFeatureSpeakerMute);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(device);
        stream().stream_write_char(mode);
        stream().stream_flush();
    }
}
