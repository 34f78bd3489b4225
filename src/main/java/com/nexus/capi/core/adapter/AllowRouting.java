/*
 * Sends a routing-permission request carrying a server id, call id, calling number and reason
 * code, written in that order and flushed.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class AllowRouting extends Commands
{
	AllowRouting
	(
		int gate,
		int invoke,
		int ServerId,
		int CallId,
		String CallingNum,
		int Reason
	)
	{
		super( gate, invoke );
		
		walloc( NXDef.REQUEST, NXDef.cubeF_RoutingFN, NXDef.cubeS_AllowRouting );
		
		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
		stream().stream_write_int( ServerId );
		stream().stream_write_int( CallId );
		stream().stream_write_string( CallingNum );
		// Reason goes out as an int after the calling-number string.
		stream().stream_write_int( Reason );

		stream().stream_flush();
	}
}
