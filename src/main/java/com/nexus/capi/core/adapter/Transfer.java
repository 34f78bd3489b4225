/*
 * Builds a transfer-call request as soon as it is constructed. It logs the gate, invoke id and
 * both call values at LOG1. It then opens a REQUEST frame for the switch-function transfer
 * subcommand, writes the fields in a fixed order and flushes.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class Transfer extends Commands {
	public Transfer(int gate, int invoke, String calling, int c1, String held, int c2) {
		super(gate, invoke);

		StringBuffer  msg = new StringBuffer();
		msg.append(" gate[" + gate() + "]" + " invoke[" + invoke + "]" + System.getProperty("line.separator"));
		msg.append("                    <Transfer> heldcall[" + c1 + "]" + " helddn[" + held + "]" + System.getProperty("line.separator"));
		msg.append("                    <Transfer> actcall[" + c2 + "]" + " uui[" + calling + "]" + System.getProperty("line.separator"));
		Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(),  msg.toString());

		// Wire order differs from parameter order: c2 goes before c1, and a zero char follows each
		// string.
		walloc(NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_TransferCall);
		stream().stream_write_int(gate());
		stream().stream_write_short(invoke());
		stream().stream_write_int(c2);
		stream().stream_write_string(calling);
		stream().stream_write_char(0);
		stream().stream_write_int(c1);
		stream().stream_write_string(held);
		stream().stream_write_char(0);		
		stream().stream_flush();		
	}	
}
