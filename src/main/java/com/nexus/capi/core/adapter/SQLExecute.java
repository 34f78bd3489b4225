/*
 * Builds the SQLExecute request, which sends a query held in an attach block for a device.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;

class SQLExecute extends Commands {
    SQLExecute(int gate, int invoke, String device, AttachData query) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_SQLExecute);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(device);
        stream().stream_write_attach(query);
        // A 0 byte always follows the attach block. SQLQuery instead puts its fixed byte before
        // its attach block.
        stream().stream_write_char(0);
        stream().stream_flush();
    }
}
