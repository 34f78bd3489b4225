/*
 * Builds a multi-device add request. Each number is logged, then a header, a count and the numbers
 * are written; how the numbers are encoded depends on the stream version.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;

class AddDevices extends Commands
{
	public AddDevices( int gate, int invoke, String[] deviceNumbers )
	{
		super( gate, invoke );

		for( String deviceNumber : deviceNumbers )
			Logger.instance().LogMessage( Logger.LOG1, getClass().getSimpleName(),
											new StringBuilder().append("DN [").
																append(deviceNumber).
																append("]").toString() );

		walloc( NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_MultiAddDevice );

		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
		stream().stream_write_char( 1 );	// APILevel
		
		stream().stream_write_char( 4 );
		// The count is written as a short and must match the number of entries the loop below
		// writes.
		stream().stream_write_short( deviceNumbers.length );
		
		// With version 40 each number is sent as a string. Otherwise each is parsed to an int, so
		// a non-numeric entry throws NumberFormatException before flush.
		if( stream().stream_get_version() == 40 ) {
			for( String deviceNumber : deviceNumbers )
				stream().stream_write_string( deviceNumber );
		}
		else {
			for( String deviceNumber : deviceNumbers )
				stream().stream_write_int( Integer.parseInt(deviceNumber) );
		}
		stream().stream_flush();
	}
}
