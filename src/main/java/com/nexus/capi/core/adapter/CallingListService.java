/*
 * Sends a calling-list service request with the service type as a short, dcc_id, uii and count as
 * ints, and the action flag as a char.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class CallingListService extends Commands
{
	CallingListService
	(
		int gate,
		int invoke,
		int ServiceType,
		int dcc_id,
		int uii,
		int count,
		int ActionFlag
	)
	{
		super( gate, invoke );
		
		walloc( NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_CallingListService );
		
		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );

		stream().stream_write_short( ServiceType );
		stream().stream_write_int( dcc_id );
		stream().stream_write_int( uii );
		stream().stream_write_int( count );
		// ActionFlag is the last field, written as a single char.
		stream().stream_write_char( ActionFlag );

		stream().stream_flush();
	}
}
