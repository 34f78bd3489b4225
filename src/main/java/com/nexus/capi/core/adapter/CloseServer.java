/*
 * Sends a close-server request that carries only the gate and invoke; no reply decoding is defined
 * here.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class CloseServer extends Commands
{
	CloseServer
	(
		int gate,
		int invoke
	)
	{
		super( gate, invoke );
		
		walloc( NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_CloseServer );
		
		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
		
		stream().stream_flush();
	}
}
