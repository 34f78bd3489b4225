/*
 * Runs a ready-agent query keyed by int group and part, with maxCount. response decodes id, name,
 * group, groupName, part, partName, device, blend and ctime into the caller's array.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.Agent;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class AgentReadyGetII extends Commands
{
	/**
	 * Holds the decoded count in element 0.
	 */
	int readCount[];
	Agent[] agents;
	
	AgentReadyGetII
	(
		int gate,
		int invoke,
		String group,
		String part,
		int maxCount,
		Agent[] agents,
		int[] readCount
	)
	{
		super( gate, invoke );
		walloc( NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_AgentReadyGetII );

		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
			
		// Values are parsed with Integer.parseInt, so non-numeric text throws before the request
		// is flushed.
		stream().stream_write_int( Integer.parseInt(group) );
		stream().stream_write_int( Integer.parseInt(part) );
		stream().stream_write_short( maxCount );
		stream().stream_flush();
		
		this.readCount = readCount;
		this.agents = agents;
	}
	
	@Override
	public int response( Stream stream )
	{
		// Only result 1 carries entries.
		if( stream.stream_get_result() == 1 ) {
			readCount[0] = stream.stream_read_short();
			
			// The count is bounded by agents.length: 3 reported into 5 slots fills 3 and leaves
			// the rest as they were.
			if( agents.length < readCount[0] ) readCount[0] = agents.length;

			for( int i=0; i<readCount[0]; i++ ) {
				agents[i] = new Agent();
				agents[i].id = stream.stream_read_string();
				agents[i].name = stream.stream_read_string();
				// The field order must match the reply exactly; group and part come as ints and
				// are stored as text.
				agents[i].group = Integer.toString( stream.stream_read_int() );
				agents[i].groupName = stream.stream_read_string();
				agents[i].part = Integer.toString( stream.stream_read_int() );
				agents[i].partName = stream.stream_read_string();
				// The device is read as an int for every version, unlike the Ex variant.
				agents[i].device = Integer.toString( stream.stream_read_int() );
				agents[i].blend = stream.stream_read_char();
				agents[i].ctime = stream.stream_read_short();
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
