package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;

class WChatSay extends Commands {
	WChatSay(int gate, int invoke, String c1, String id, AttachData mime, AttachData contents) {
		super(gate, invoke);
		walloc(-95, 65, 242);
		stream().stream_write_int(gate());
		stream().stream_write_short(invoke());
		stream().stream_write_string(c1);
		stream().stream_write_string(id);
		// mime goes before contents. Both are AttachData, so swapped arguments still compile.
		stream().stream_write_attach(mime);
		stream().stream_write_attach(contents);
		stream().stream_flush();		
	}
}
