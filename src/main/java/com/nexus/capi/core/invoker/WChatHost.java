/*
 * Singleton that connects an ICommand to a TCPServer. open starts the server on a port and
 * setCommand picks the command. execute has the command build its stream and sends the payload.
 * getEvent and getResponse poll the server and decode incoming streams into EventData and
 * ResponseData. The active flag changes only on active-server events.
 */
package com.nexus.capi.core.invoker;

import com.nexus.capi.core.adapter.ICommand;
import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.data.ResponseData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.server.TCPServer;
import com.nexus.capi.core.socket.Stream;

import java.io.IOException;

public class WChatHost{

	private ICommand command;	
	private TCPServer tcpServer;
	boolean active = false;
	
	private static final class WChatHostHolder
	{
		private static final WChatHost wchatHost = new WChatHost();
	}
	
	public static WChatHost getInstance()
	{
		return WChatHostHolder.wchatHost;
	}
		
	/**
	 * Each call replaces tcpServer and returns 1, or 3014 when the port can't be listened on. It
	 * must run before execute, getEvent or getResponse, which all use tcpServer.
	 */
	public int open(int port){
		try {
			tcpServer = new TCPServer(port);
		} catch (IOException e) {
			return NXDef.cubeServerUnknown;
		}
		tcpServer.start();
		return 1;
	}
	
	public void setCommand(ICommand command)
	{
		this.command = command;
	}
	
	public int execute(){
		
		// Runs first so the command's stream holds the payload sent on the next line; setCommand
		// must have been called before, or command is null.
		command.execute();
		tcpServer.send(command.stream().stream_get_payload(),command.stream().stream_get_size());
		return command.invoke();
	}
	
	public int getEvent(EventData e)
	{
		Stream r = tcpServer.event();
		if(r == null) return NXDef.cubeNoEvent;
		// An active-server event only updates the active flag: tag 1 sets it true and any other
		// value sets it false. It is reported as cubeNoEvent, so callers never receive it as an
		// event.
		if(r.stream_get_scode() == NXDef.cubeEK_ActiveServer)
		{
			e.id = NXDef.cubeEK_ActiveServer;
			e.tag = r.stream_read_char();
			if(e.tag ==1) active =true;
			else active = false;
			return NXDef.cubeNoEvent;
		}
		e.id =r.stream_get_scode();
		switch(e.id)
		{
		// Fields are read in stream order: monitor, id, then the mime and contents attachments.
		// Other codes set only e.id and still return 1.
		case NXDef.cubeEK_WChatMsg://wchat_recv
			e.monitor=r.stream_read_string();
			e.wchat.id=r.stream_read_string();
			e.wchat.mime=r.stream_read_attach();
			e.wchat.contents=r.stream_read_attach();
			break;
			default:
		}
		return 1;
	}
	
	public int getResponse(ResponseData res)
	{
		Stream r = tcpServer.recv();
		if(r == null) 
			return NXDef.cubeNoEvent;
		
		Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "result-invoke : ["+ r.stream_get_result() +"][" + r.stream_get_invoke()+"]"+System.getProperty("line.separator"));
		res.invoke = r.stream_get_invoke();
		res.result = r.stream_get_result();
		return 1;
	}
}
