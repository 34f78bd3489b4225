/*
 * Clears a connection. It logs gate, invoke, device and call id, then sends a clear-connection
 * request with the call id and device, and flushes.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class Clear extends Commands
{
	public Clear
	(
		int gate,
		int invoke,
		String callingDN,
		int callID
	)
	{
		super( gate, invoke );
		
		// Builds a two-line log entry; the second line is indented to sit under the first.
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuilder().
				append(" gate[").append( gate() ).append("]").
				append(" invoke[").append( invoke ).append("]").
				append(System.getProperty("line.separator")).toString());
		sb.append(new StringBuilder().
				append("                    <Clear>").
				append(" callingDN[").append(callingDN).append("]").
				append(" callid[").append(callID).append("]").
				append(System.getProperty("line.separator")).toString());
		Logger.instance().LogMessage( Logger.LOG1, getClass().getSimpleName(), sb.toString() );
		
		walloc( NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_ClearConnection );
		
		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
		// The call id goes first on the wire, then the device string.
		stream().stream_write_int( callID );
		stream().stream_write_string( callingDN ); 
		
		stream().stream_flush();
	}
}
