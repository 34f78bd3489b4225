/*
 * Builds a single-step transfer request when constructed. It writes gate, invoke and c1, then the
 * calling and called strings, each followed by a zero char. Next come uui, two empty strings and
 * the uei and ci attachments, then a flush.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;

class sstransfer extends Commands {
	public sstransfer(int gate, int invoke, String calling, int c1, String called, String uui, AttachData uei, AttachData ci) {
		super(gate, invoke);
		walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_SingleStepTransfer);
		stream().stream_write_int(gate());
		stream().stream_write_short(invoke());
		stream().stream_write_int(c1);
		stream().stream_write_string(calling);	
		stream().stream_write_char(0);
		stream().stream_write_string(called);
		stream().stream_write_char(0);
		stream().stream_write_string(uui);
		stream().stream_write_string("");
		stream().stream_write_string("");
		stream().stream_write_attach(uei);
		stream().stream_write_attach(ci);
		stream().stream_flush();		
	}
}
