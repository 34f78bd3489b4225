/*
 * Asks for the agents that have a given skill in a tenant, filtered by a state mask and limited to
 * maxCount. response copies each returned name, device and id into the caller's array.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.Agent;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class AgentGetBySkill extends Commands
{
	/**
	 * A one-slot holder for the decoded count.
	 */
	int readCount[];
	Agent agents[];
	
	AgentGetBySkill
	(
		int gate,
		int invoke,
		int tenantID,
		int skillID,
		int stateMask,
		int maxCount,
		int[] readCount,
		Agent[] agents
	)
	{
		super( gate, invoke );

		walloc( NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_AgentGetBySkill );

		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
		stream().stream_write_int( tenantID );
		stream().stream_write_int( skillID );
		// stateMask goes out as a char and maxCount as a short.
		stream().stream_write_char( stateMask );
		stream().stream_write_short( maxCount );
		stream().stream_flush();
		
		this.readCount = readCount;
		this.agents = agents;
	}
	
	@Override
	public int response( Stream stream )
	{
		if( stream.stream_get_result() == 1 )
        {
			readCount[0] = stream.stream_read_short();
			
			// Here the cap is the array length, not maxCount: with 8 slots and 20 reported, only 8
			// entries are decoded.
			if( agents.length < readCount[0] ) readCount[0] = agents.length;

			for( int i=0; i<readCount[0]; i++ )
	        {
				agents[i] = new Agent();
				
				agents[i].name = stream.stream_read_string();
				// The device always arrives as an int here, whatever the version, and is stored as
				// decimal text.
				agents[i].device = Integer.toString( stream.stream_read_int() );
				agents[i].id = stream.stream_read_string();
			}
        }
		Logger.instance().LogMessage( Logger.LOG1, getClass().getSimpleName(), 
										new StringBuilder().append("result-invoke : [").
															append(stream.stream_get_result()).
															append("][").
															append(stream.stream_get_invoke()).
															append("]").
															append(System.getProperty("line.separator")).toString() );
		return stream.stream_get_result();
	}
}
