/*
 * Runs an extended ready-agent query that sends short group, part and maxCount. For each agent it
 * decodes id, name, group and part with their names, device, blend and ctime.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.Agent;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class AgentReadyGetEx extends Commands
{
	/**
	 * readCount[0] is set to the number of entries filled.
	 */
	int readCount[];
	Agent[] agents;
	
	AgentReadyGetEx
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
		walloc( NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_AgentReadyGetEx );

		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
			
		stream().stream_write_short( Short.parseShort(group) );
		stream().stream_write_short( Short.parseShort(part) );
		// maxCount is sent but not stored, so the decoded count is bounded by agents.length
		// instead.
		stream().stream_write_short( maxCount );
		stream().stream_flush();
		
		this.readCount = readCount;
		this.agents = agents;
	}
	
	@Override
	public int response( Stream stream )
	{
		// Nothing is decoded unless the result is 1.
		if( stream.stream_get_result() == 1 ) {
			readCount[0] = stream.stream_read_short();
			
			// For example, 15 reported into a 10-slot array decodes 10.
			if( agents.length < readCount[0] ) readCount[0] = agents.length;

			for( int i=0; i<readCount[0]; i++ ) {
				agents[i] = new Agent();
				agents[i].id = stream.stream_read_string();
				agents[i].name = stream.stream_read_string();
				// group and part arrive as ints and are kept as decimal strings, each followed by
				// its name string.
				agents[i].group = Integer.toString( stream.stream_read_int() );
				agents[i].groupName = stream.stream_read_string();
				agents[i].part = Integer.toString( stream.stream_read_int() );
				agents[i].partName = stream.stream_read_string();
				// The device is a string only for versions 80 and 96.
				if( ( stream().stream_get_version() != 80 ) && ( stream().stream_get_version() != 96 ) )
					agents[i].device = Integer.toString( stream.stream_read_int() );
				else agents[i].device = stream.stream_read_string();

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
