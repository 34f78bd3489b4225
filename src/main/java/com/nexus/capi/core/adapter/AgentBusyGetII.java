/*
 * Runs the same busy-agent query as the short-keyed variant, but sends group and part as ints.
 * response decodes the reply into the caller's arrays and count holder.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.Agent;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class AgentBusyGetII extends Commands
{
	/**
	 * readCount[0] receives the number of entries decoded.
	 */
	int readCount[];
	Agent[] agents;
	int maxCount;
	
	AgentBusyGetII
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
		
		walloc( NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_AgentBusyGetII );

		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
			
		// Integer.parseInt is applied to group and part, so they must be decimal text within int
		// range.
		stream().stream_write_int( Integer.parseInt(group) );
		stream().stream_write_int( Integer.parseInt(part) );
			
		stream().stream_flush();
		
		this.readCount = readCount;
		this.agents = agents;
		this.maxCount = maxCount;
	}
	
	@Override
	public int response( Stream stream )
	{
		// Result 1 means entries follow; otherwise nothing is read and the result is passed back.
		if( stream.stream_get_result() == 1 )
		{
			readCount[0] = stream.stream_read_short();
			
			// The count is bounded by maxCount, so a reply of 5 with maxCount 3 fills only
			// agents[0..2].
			if( maxCount < readCount[0] ) readCount[0] = maxCount;

			for( int i=0; i<readCount[0]; i++ )
			{
				agents[i] = new Agent();
				
				agents[i].id = stream.stream_read_string();
				// The device is an int for versions other than 80 and 96, and a string for those
				// two.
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
