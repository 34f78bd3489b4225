/*
 * Answers a call. It logs gate, invoke, calling device and call id, then sends an answer request
 * with the call id followed by the calling device.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class Answer extends Commands
{
	public Answer
	(
		int gate,
		int invoke,
		String callingDN,
		int callID
	)
	{
		super( gate, invoke );
		
		// Two log lines are built, the second indented under the first.
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuilder().
				append(" gate[").append( gate() ).append("]").
				append(" invoke[").append( invoke ).append("]").
				append(System.getProperty("line.separator")).toString());
		sb.append(new StringBuilder().
				append("                    <Answer>").
				append(" callingDN[").append(callingDN).append("]").
				append(" callid[").append(callID).append("]").
				append(System.getProperty("line.separator")).toString());
		Logger.instance().LogMessage( Logger.LOG1, getClass().getSimpleName(), sb.toString() );
		
		walloc( NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_AnswerCall );
		
		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
		// The call id precedes the device string on the wire, the reverse of the order used in the
		// log.
		stream().stream_write_int( callID );
		stream().stream_write_string( callingDN ); 
		
		stream().stream_flush();
	}
}
