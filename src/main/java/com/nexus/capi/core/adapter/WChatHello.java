/*
 * Builds a chat-hello request under the switch-function group when constructed. After gate (int)
 * and invoke (short), seven strings follow in parameter order, from queue to charset, and then the
 * stream is flushed.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class WChatHello  extends Commands {
	WChatHello(int gate, int invoke, String queue, String c1, String id, String ip, String scode, String page, String charset) {
		super(gate, invoke);
		walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_WChatHello);
		stream().stream_write_int(gate());
		stream().stream_write_short(invoke());
		stream().stream_write_string(queue);
		stream().stream_write_string(c1);
		stream().stream_write_string(id);
		stream().stream_write_string(ip);
		stream().stream_write_string(scode);
		stream().stream_write_string(page);
		stream().stream_write_string(charset);
		stream().stream_flush();		
	}
}
