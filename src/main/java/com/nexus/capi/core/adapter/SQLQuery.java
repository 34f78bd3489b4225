/*
 * Builds the SQLQuery request: the device, a record count and the query in an attach block.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;

class SQLQuery extends Commands {
    SQLQuery(int gate, int invoke, String device, int recordCount, AttachData query) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_SQLQuery);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_string(device);
        // recordCount is written with stream_write_short and is followed by a fixed 0x60 byte that
        // no parameter changes.
        stream().stream_write_short(recordCount);
        stream().stream_write_char(0x60);
        stream().stream_write_attach(query);
        stream().stream_flush();
    }
}
