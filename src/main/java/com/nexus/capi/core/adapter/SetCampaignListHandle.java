/*
 * Builds the CampaignListHandle request describing a campaign list. Both constructors write the
 * same nine values in the same order, using the same write calls. The first takes the list values
 * as separate parameters, and the second reads them from a CampaignList.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.CampaignList;
import com.nexus.capi.core.def.NXDef;

class SetCampaignListHandle extends Commands {
    SetCampaignListHandle(int gate, int invoke, int ciod_id, int uiCampaignId, int ubListKind, byte ucListMode, int ubAppKind, String ucListFileName, int uiListCount) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_CampaignListHandle);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        stream().stream_write_int(ciod_id);
        stream().stream_write_int(uiCampaignId);
        stream().stream_write_int(ubListKind);
        // Only the list mode goes through stream_write_char. ubListKind and ubAppKind are written
        // as ints.
        stream().stream_write_char(ucListMode);
        stream().stream_write_int(ubAppKind);
        stream().stream_write_string(ucListFileName);
        stream().stream_write_int(uiListCount);
        stream().stream_flush();
    }
    
    SetCampaignListHandle(int gate, int invoke, CampaignList cpList) {
        super(gate, invoke);
        walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_CampaignListHandle);

        /* Stream Write */
        stream().stream_write_int(gate());
        stream().stream_write_short(invoke());
        // A null cpList throws NullPointerException here, after gate and invoke are already in the
        // stream, which leaves the body partly written.
        stream().stream_write_int(cpList.ciod_id);
        stream().stream_write_int(cpList.uiCampaignId);
        stream().stream_write_int(cpList.ubListKind);
        stream().stream_write_char(cpList.ucListMode);
        stream().stream_write_int(cpList.ubAppKind);
        stream().stream_write_string(cpList.ucListFileName);
        stream().stream_write_int(cpList.uiListCount);
        stream().stream_flush();
    }
}
