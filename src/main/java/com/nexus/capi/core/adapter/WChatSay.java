/*
 * Builds a chat-say request when constructed: gate and invoke, then the c1 and id strings, then
 * the mime and contents attachments, then a flush.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;

class WChatSay extends Commands {
	WChatSay(int gate, int invoke, String c1, String id, AttachData mime, AttachData contents) {
		super(gate, invoke);
		walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_WChatSay);
		stream().stream_write_int(gate());
		stream().stream_write_short(invoke());
		stream().stream_write_string(c1);
		stream().stream_write_string(id);
		stream().stream_write_attach(mime);
		stream().stream_write_attach(contents);
		stream().stream_flush();		
	}
}
