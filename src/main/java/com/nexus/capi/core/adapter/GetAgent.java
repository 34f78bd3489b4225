/*
 * Builds an agent query whose criteria are all sent as strings, written in a fixed order.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class GetAgent extends Commands {
    GetAgent(int gate, int invoke, String device, String id, String skill, String tennant, String group, String part, String mode, String maxcount) {
        super(gate, invoke);

        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_GetAgent);
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // The order is device, id, skill, tenant, group, part, mode, maxcount. Even
        // numeric-looking criteria such as maxcount go out as strings.
        stream().stream_write_string(device);
        stream().stream_write_string(id);
        stream().stream_write_string(skill);
        stream().stream_write_string(tennant);
        stream().stream_write_string(group);
        stream().stream_write_string(part);
        stream().stream_write_string(mode);
        stream().stream_write_string(maxcount);
        stream().stream_flush();
    }
}
