/*
 * Asks for wait-time data on a queue and returns the answer through arrays the caller supplies.
 * The constructor writes and flushes the request and keeps both arrays. Later, response fills
 * element 0 of each array from the reply and returns the reply's result code.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class WaitTimeGet  extends Commands {

    /**
     * Each array needs at least one element, because response writes only to index 0.
     */
    int  time[];
    int  count[];

	WaitTimeGet(int gate, int invoke, String queue, int[] time, int[] count) {
		super(gate, invoke);
		
		walloc(NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_WaitTimeGet);
		stream().stream_write_int(gate());
		stream().stream_write_short(invoke());
		stream().stream_write_int(0);
		stream().stream_write_string(queue);
		stream().stream_flush();	
		
		this.time = time;
		this.count = count;
	}
	
	@Override
	public int response(Stream r) {
		this.time[0] = r.stream_read_int();
		this.count[0] = r.stream_read_short();		
		Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "result-invoke : [" + r.stream_get_result() + "][" + r.stream_get_invoke() + "]" + " time[" + this.time[0] + "]" + " count[" + this.count[0] + "]" + System.getProperty("line.separator"));
		return r.stream_get_result();
	}		
}
