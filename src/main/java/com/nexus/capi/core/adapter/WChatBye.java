/*
 * Builds a chat-bye request when constructed: gate as an int, invoke as a short, then the c1 and
 * id strings, then a flush.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class WChatBye extends Commands {
	WChatBye(int gate, int invoke, String c1, String id) {
		super(gate, invoke);
		walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_WChatBye);
		stream().stream_write_int(gate());
		stream().stream_write_short(invoke());
		stream().stream_write_string(c1);
		stream().stream_write_string(id);
		stream().stream_flush();		
	}		
}
