/*
 * Sends a ready-agent request with int group and part plus maxCount, and reads back only the
 * count, which it also logs.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class AgentReadyGetCount extends Commands
{
	/**
	 * readCount[0] receives the count from the reply.
	 */
	int readCount[];
	
	AgentReadyGetCount
	(
		int gate,
		int invoke,
		int group,
		int part,
		int maxCount,
		int[] readCount
	)
	{
		super( gate, invoke );
		walloc( NXDef.REQUEST, NXDef.cubeF_PrivateFN, NXDef.cubeS_AgentReadyGet );

		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
			
		stream().stream_write_short( group );
		stream().stream_write_short( part );
		// Unlike the string-keyed ready query, maxCount is sent after group and part.
		stream().stream_write_short( maxCount );
		stream().stream_flush();
		
		this.readCount = readCount;
	}
	
	@Override
	public int response( Stream stream )
	{
		// The count is read whatever the result code, and no agent entries are decoded.
		readCount[0] = stream.stream_read_short();

		Logger.instance().LogMessage( Logger.LOG1, getClass().getSimpleName(), 
										new StringBuilder().append("result-invoke : [").
															append(stream.stream_get_result()).
															append("][").
															append(stream.stream_get_invoke()).
															append("]").
															append(" readCount[").
															append(readCount[0]).append("]").
															append(System.getProperty("line.separator")).toString() );
		return stream.stream_get_result();
	}
}
