package com.nexus.capi.core.adapter;

class CloseServer extends Commands
{
	CloseServer
	(
		int gate,
		int invoke
	)
	{
		super( gate, invoke );
		
		// The frame carries only gate and invoke; no body fields follow.
		walloc( -95, 69, 30 );
		
		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
		
		stream().stream_flush();
	}
}
