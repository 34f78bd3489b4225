/*
 * Sends a set-feature agent-status request that puts an agent into after-call work. It writes the
 * agent device, the after-call-work state, the agent id, two "0" strings and the after-work time,
 * then flushes.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;

class AfterWork extends Commands
{
	AfterWork
	(
		int gate,
		int invoke,
		String agentDN,
		String agentID,
		int afterWorkTime
	)
	{
		super( gate, invoke );
		
		walloc( NXDef.REQUEST, NXDef.cubeF_SwitchFN, NXDef.cubeS_SetFeatureAgentStatus );
		
		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
		
        stream().stream_write_string( agentDN );
        
        stream().stream_write_char( NXDef.cubeV_AgentAfterCallWork );
        stream().stream_write_string( agentID );
        
        stream().stream_write_string( "0" );
        stream().stream_write_string( "0" );
        
        // afterWorkTime goes out as a char field, followed by a trailing zero char.
        stream().stream_write_char( afterWorkTime );
        stream().stream_write_char( 0 );
		
		stream().stream_flush();
	}
}
