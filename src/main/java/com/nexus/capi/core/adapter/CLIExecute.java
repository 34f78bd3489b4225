/*
 * Sends a command-line request with an id and attach data, optionally followed by a port and IP.
 * execute only logs what was sent. response treats invoke 1 specially, adopting the gate and
 * protocol version from the reply.
 */
package com.nexus.capi.core.adapter;

import com.nexus.capi.core.data.AttachData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

class CLIExecute extends Commands {

	/**
	 * id and cli are kept only for logging in execute.
	 */
	String id;
	String cli;

	CLIExecute
	(
		int gate,
		int invoke,
		String ID,
		AttachData cli
	)
	{
		super( gate, invoke );
		this.id = ID;
		// cli.data is read before anything is written, so a null cli throws NullPointerException
		// before the request is built.
		this.cli = cli.data;
		walloc( NXDef.REQUEST, NXDef.cubeF_CLInterface, NXDef.cubeS_CLIexecute );

		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
		stream().stream_write_string( ID );
		stream().stream_write_attach( cli );
		stream().stream_flush();
	}
	
	CLIExecute
	(
		int gate,
		int invoke,
		String ID,
		AttachData cli,
		String str_ip,
		int int_port
	)
	{
		super( gate, invoke );
		this.id = ID;
		this.cli = cli.data;
		walloc( NXDef.REQUEST, NXDef.cubeF_CLInterface, NXDef.cubeS_CLIexecute );

		stream().stream_write_int( gate() );
		stream().stream_write_short( invoke() );
		stream().stream_write_string( ID );
		stream().stream_write_attach( cli );
		// custom port
		stream().stream_write_int( int_port );
		// The port is written before the IP, after the attach block.
		stream().stream_write_string( str_ip );
		stream().stream_flush();
	}

	@Override
	public void execute() {
		Logger.instance().LogMessage(
			Logger.LOG1, getClass().getSimpleName(),
			new StringBuilder().
							append("Send invoke[" ).
							append( invoke() ).append("]" ).
							append(" id[").append( id ).append("]" ).
							append(" cli[").append( cli ).append("]" ).toString() );
	}

	@Override
	public int response(Stream stream) {
		// Invoke 1 is handled as the first exchange: a short is skipped, the next int becomes this
		// command's gate, and the reply version is stored in the shared NXDef.CTI_VERSION.
		if( super.invoke() == 1 ) {
			int result = stream.stream_get_result();
			stream.stream_read_short();
			gate( stream.stream_read_int() );
			// The version is narrowed to a byte, so values above 127 become negative.
			NXDef.CTI_VERSION = (byte)stream.stream_get_version();
			Logger.instance().LogMessage(
				Logger.LOG1, getClass().getSimpleName(), 
				new StringBuilder().append("result-invoke : [").
									append(stream.stream_get_result()).
									append("][").
									append(stream.stream_get_invoke()).
									append("] version[").
									append(NXDef.CTI_VERSION).
									append("]").
									append(System.getProperty("line.separator")).toString() );
			return result;
		}
		else {
			// Other invokes only log and return the result code.
			Logger.instance().LogMessage(
				Logger.LOG1, getClass().getSimpleName(), 
				new StringBuilder().append("result-invoke : [").
									append(stream.stream_get_result()).
									append("][").
									append(stream.stream_get_invoke()).
									append("]").
									append(System.getProperty("line.separator")).toString() );
			return stream.stream_get_result();
		}
	}
}
