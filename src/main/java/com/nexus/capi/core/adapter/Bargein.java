/*
 * Barges in on a call by sending a make-call request from callingDN to calledDN whose fourth
 * string field is "barge-in". It logs the two devices, writes them and fixed empty fields, and
 * flushes.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class Bargein extends Commands
{
	public Bargein
	(
		int gate,
		int invoke,
		String callingDN,
		String calledDN
	)
	{
		super( gate, invoke );
		
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuilder().
				append(" gate[").append( gate() ).append("]").
				append(" invoke[").append( invoke ).append("]").
				append(System.getProperty("line.separator")).toString());
		sb.append(new StringBuilder().
				append("                    <Bargein>").
				append(" calling[").append(callingDN).append("]").
				append(" called[").append(calledDN).append("]").
				append(System.getProperty("line.separator")).toString());
		Logger.instance().LogMessage( Logger.LOG1, getClass().getSimpleName(), sb.toString() );
		
		Logger.instance().LogMessage(
			Logger.LOG1, getClass().getSimpleName(),
			new StringBuilder().append("callingDN [").
								append(callingDN).
								append("]").
								append(", calledDN [").
								append(calledDN).
								append("]").toString() );

		// Uses the make-call service; the "barge-in" string is what sets this request apart from
		// an ordinary call request.
		walloc( NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_MakeCall );

		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
		
		stream().stream_write_string( callingDN );
		stream().stream_write_string( calledDN );

		// An empty string and two empty attach blocks fill the remaining make-call fields so the
		// layout stays complete.
		stream().stream_write_string( "" );
        stream().stream_write_string( "barge-in" );

		stream().stream_write_string( "" );
        stream().stream_write_attach( new AttachData("") );
        stream().stream_write_attach( new AttachData("") );

		stream().stream_flush();
	}
}
