/*
 * Builds an add-device request for one device number. It logs the number, writes gate, invoke, an
 * API level, a fixed marker and the number, then flushes.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class AddDevice extends Commands
{
	public AddDevice
	(
		int gate,
		int invoke,
		String deviceNumber
	)
	{
		super( gate, invoke );
		
		Logger.instance().LogMessage(
			Logger.LOG1, getClass().getSimpleName(),
			new StringBuilder().append("DN [").
								append(deviceNumber).
								append("]").toString() );
		
		walloc( NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_AddDevice );
		
		// The write order after walloc defines the message layout, so reordering these calls
		// changes the bytes sent.
		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
		stream().stream_write_char( 1 );	// APILevel
		
		stream().stream_write_char( 4 );
		stream().stream_write_string( deviceNumber );
		
		stream().stream_flush();
	}
}
