/*
 * Holds one connection to a server at a fixed ip and port, together with its state, gate number
 * and sync mode, and decodes what arrives over it. A Capacity thread owns the socket: start()
 * connects and starts it, and execute() sends a command's stream and, unless async, waits for the
 * reply that matches the invoke id. getResponse() takes queued replies and fills ResponseData by
 * fcode and scode, reading multi-part results from the capacity's progress list for that invoke.
 * getEvent() decodes unsolicited events into EventData in the exact wire order, and
 * supplement_decode() reads the tagged trailer that most call events carry.
 */
package com.nexus.capi.core.invoker;

import com.nexus.capi.core.adapter.ICommand;
import com.nexus.capi.core.data.Agent;
import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.data.RequestPrevMsg;
import com.nexus.capi.core.data.ResponseData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Capacity;
import com.nexus.capi.core.socket.Stream;
import com.nexus.capi.core.util.helper.NXHelper;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class RioHost {
	/**
	 * Starts as DOWN. It becomes ACTIVE or STANDBY from the tag of an ActiveServer event, and DOWN
	 * again on stop() or when the capacity thread is found dead.
	 */
	public enum SERVER_STATE
	{
		ACTIVE,
		STANDBY,
		DOWN
	};
	
	/**
	 * Byte markers for the trailing block that supplement_decode scans. START opens the block, END
	 * closes it, and each TAG_ value introduces one field whose format depends on the tag.
	 */
	public enum Supplement 
	{
		START((byte)0xAA),
		TAG_CNID((byte)0xB0),
		TAG_CNSQ((byte)0xB1),
		TAG_CTYPE((byte)0xB2),
		TAG_UEI((byte)0xB3),
		TAG_CI((byte)0xB4),
		TAG_QUEUE((byte)0xB5),
		TAG_WAITTIME((byte)0xB6),
		TAG_TICKET((byte)0xB7),
		END((byte)0xFF);

		/**
		 * Compared directly with signed bytes read from the stream. The (byte) casts make 0xAA,
		 * 0xFF and the others equal to what stream_read_char returns for the same wire byte.
		 */
		private final byte id;
		
		Supplement(byte id)
		{
			this.id = id;
		}
	};
			
	private SERVER_STATE state;
	/**
	 * Replaced in start() once the thread has left the NEW state, because a Java Thread can be
	 * started only once.
	 */
	private Capacity capacity;	
	private final String ip;
	private final int port;
	/**
	 * Every call or agent event carries a gate, and getEvent drops any event whose gate differs
	 * from this value.
	 */
	private int gate;
	/**
	 * When true, execute() returns right after sending, for any command whose invoke is not 1.
	 */
	private boolean aSync;	
	
	/**
	 * Package-private. The host begins DOWN with a fresh, unstarted Capacity, so the first start()
	 * can connect and run that thread without replacing it.
	 */
	RioHost(final String ip, final int port)
	{
		this.ip = ip;
		this.port = port;
		state = SERVER_STATE.DOWN;
		aSync = false;
		capacity = new Capacity();
	}
	
	public int gate()
	{
		return gate;
	}
	public void gate(int gate)
	{
		this.gate = gate;
	}	
	public void aSync(boolean mode)
	{
		aSync = mode;
	}
	public boolean aSync()
	{
		return aSync;
	}	

	public SERVER_STATE state() { return state; }
	public void state(SERVER_STATE state) { this.state = state; }	
	public Capacity capacity() { return capacity; }	
	
	/**
	 * command.execute() must run first, because it fills the stream that is sent next. Returns
	 * 3012 without sending if the thread is missing or dead, and 3012 if the send fails. Returns
	 * 3013 if no reply arrives for this invoke. Otherwise returns what command.response() decodes.
	 */
	public int execute(ICommand command)
	{		
		command.execute();
	
		// The command's stream is already built at this point, so a dead or missing thread wastes
		// only the encoding and nothing is written to the socket.
		if(this.capacity() == null || !this.capacity().isAlive())
			return NXDef.cubeRpcConnecFail;
		
		// A send result of 1 means success. Any other value is passed straight back to the caller.
		int result = this.capacity().send(command.stream().stream_get_payload(), command.stream().stream_get_size());
		if(result != 1)
			return result;
		
		// In async mode the invoke id is returned so that the caller can later match the reply
		// through getResponse. A command whose invoke is 1 still waits here.
		if(this.aSync() && command.invoke() != 1)
		{			
			return command.invoke();
		}
		
		// Blocks until the capacity thread delivers the stream tagged with this invoke id, or
		// gives up and yields null.
		Stream r = this.capacity().recv(command.invoke());
		
		if(r == null)
			return NXDef.cubeServerTimeOut;

		return command.response(r);
	}
		
	/**
	 * Turns every part stream stored for this invoke into one Agent and writes them into the
	 * caller's array from index 0 in list order. The array must have one slot per stream. If the
	 * invoke has no progress entry, nothing is written.
	 */
	public void getAgent(int invoke, Agent[] agents)
	{
		Stream r;
		Agent agent;
		
		List<Stream> rs;
		int i=0;
		
		if(this.capacity().progressContains(invoke))
		{
			rs = this.capacity().progress(invoke);
	
			for(Iterator<Stream> iter= rs.listIterator();iter.hasNext();)
			{
				r = iter.next();					
				agent = new Agent();
								
				agent.tennant = r.stream_read_string();
				agent.groupName= r.stream_read_string();
				agent.partName = r.stream_read_string();
				agent.device = r.stream_read_string();
				agent.id = r.stream_read_string();
				agent.name = r.stream_read_string();
				// Each flag byte that precedes mode, blend and block is read and discarded. This
				// keeps later reads aligned with the wire layout.
				r.stream_read_char();
				agent.mode = r.stream_read_char();
				r.stream_read_char();
				agent.blend = r.stream_read_char();
				r.stream_read_char();
				agent.block = r.stream_read_char();
				// The mask makes the 16-bit value unsigned: a raw short of -1 becomes 65535 rather
				// than -1.
				agent.ctime = 0xFFFF & r.stream_read_short();				
				agent.skill = r.stream_read_attach().data;
				
				agents[i] = agent;

				i++;
			}			
		}		
	}

	/**
	 * Returns false when the connection cannot be made. In that case the thread is left unstarted,
	 * so the next call reuses it instead of building another one.
	 */
	public boolean start() 
	{
		if(this.capacity().getState() != Thread.State.NEW)
		{			
			capacity = new Capacity();
		}
		if(!this.capacity().connect(ip, port))
		{
			return false;
		}

		// A daemon thread does not keep the JVM alive after the application's own threads end.
		this.capacity().setDaemon(true);		
		this.capacity().setName("nxcapi_core_capacity");
		this.capacity().start();
		// The short pause gives the capacity thread time to begin running before callers send
		// through it.
		NXHelper.sleep(50);
		
		return true;
	}

	public void stop()
	{
		// The state is set first, so the host reads DOWN even when the thread has already died and
		// the method returns early.
		this.state(SERVER_STATE.DOWN);

		if(!this.capacity().isAlive())
			return;
		
		this.capacity().disconnect();
	}
	
	/**
	 * Returns the CTIDown code and marks the host DOWN if the thread is dead. Returns NoEvent when
	 * no reply is queued. Otherwise it copies the header into res, decodes the body by fcode and
	 * scode, and returns 1.
	 */
	public int getResponse(ResponseData res)
	{
		if(!this.capacity().isAlive())
		{
			this.state(SERVER_STATE.DOWN);
			return NXDef.cubeEK_CTIDown;
		}
		
		Stream r = this.capacity().recv();
		
		if(r == null)
			return NXDef.cubeNoEvent;	   

		Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "result-invoke : ["+r.stream_get_result()+"]["+r.stream_get_invoke()+"]"+System.getProperty("line.separator"));
		res.fcode = r.stream_get_fcode();
		res.scode = r.stream_get_scode();
		res.invoke = r.stream_get_invoke();
		res.result = r.stream_get_result();
	    
		// Any fcode or scode not handled below leaves only the four header fields filled in res.
		switch(res.fcode)
		{
		case NXDef.cubeF_CLInterface:
			switch(res.scode)
			{
			case NXDef.cubeS_CLIexecute:
				// Each part stream collected for this invoke is encoded into res.rs in arrival
				// order. When there are none, res.rs is left untouched.
				if(this.capacity().progressContains(res.invoke))
				{				
					List<Stream> rs = this.capacity().progress(res.invoke);
					for(Iterator<Stream> iter= rs.listIterator();iter.hasNext();)
					{
						Stream rr = iter.next();		
						res.rs.encode(rr);	
					}	
				}					
				break;
			default:
				
				break;
			}
			break;
		case NXDef.cubeF_PrivateFN:
			switch(res.scode)
			{
			case NXDef.cubeS_AgentReadyGet:				
				if(res.result == 1)
				{
					// A short count comes first, then that many records. Each record holds an id
					// string, an int device turned into text, a blend char and an unsigned ctime.
					res.rcount = r.stream_read_short();

					Agent agent;

					for(int i=0; i<res.rcount; i++)
					{
						agent = new Agent();

						agent.id= r.stream_read_string();
						agent.device= Integer.toString(r.stream_read_int());
						agent.blend= r.stream_read_char();
						agent.ctime= 0xFFFF & r.stream_read_short();

						res.agents.add(agent);
					}
				}				
				break;
			case NXDef.cubeS_SQLQuery:
				if(this.capacity().progressContains(res.invoke))
				{				
					List<Stream> rs = this.capacity().progress(res.invoke);
					for(Iterator<Stream> iter= rs.listIterator();iter.hasNext();)
					{
						Stream rr = iter.next();		
						res.rs.encode(rr);	
					}	
				}					
				break;
			case NXDef.cubeS_QueryAgentStatusEx:				
				if(res.result == 1)
				{
					Agent agent = new Agent();
					agent.id= r.stream_read_string();
					// Masking with 0xff makes the state byte unsigned before it is compared with
					// the event-kind codes. The chain then maps each event kind to its matching
					// value code, and any state not listed falls back to Logoff.
					agent.mode = 0xff & r.stream_read_char();
					if(agent.mode == NXDef.cubeEK_LoggedOn)
					{
						agent.mode = NXDef.cubeV_AgentLogon;
					}
					else if(agent.mode == NXDef.cubeEK_LoggedOff)
					{
						agent.mode = NXDef.cubeV_AgentLogoff;
					}
					else if(agent.mode == NXDef.cubeEK_NotReady)
					{
						agent.mode = NXDef.cubeV_AgentNotReady;
					}
					else if(agent.mode == NXDef.cubeEK_Ready)
					{
						agent.mode = NXDef.cubeV_AgentReady;
					}
					else if(agent.mode == NXDef.cubeEK_OtherWork)
					{
						agent.mode = NXDef.cubeV_AgentOtherWork;
					}
					else if(agent.mode == NXDef.cubeEK_AfterCallWork)
					{
						agent.mode = NXDef.cubeV_AgentAfterCallWork;
					}
					else
					{
						agent.mode = NXDef.cubeV_AgentLogoff;
					}
					agent.device = Integer.toString(r.stream_read_int());
					agent.blend= r.stream_read_char();
					agent.block= r.stream_read_char();
					agent.ctime= 0xFFFF & r.stream_read_short();
					agent.type= r.stream_read_char();

					res.agents.add(agent);
				}				
				break;
			case NXDef.cubeS_GetAgent:
				if(res.result == 1)
				{
					if(this.capacity().progressContains(res.invoke))
					{				
						List<Stream> rs = this.capacity().progress(res.invoke);
						Agent agent;
						for(Iterator<Stream> iter= rs.listIterator();iter.hasNext();)
						{
							Stream rr = iter.next();
							agent = new Agent();
							
							// This layout has no discarded flag bytes and no skill attachment,
							// unlike the GetAgentEx and getAgent records.
							agent.tennant = rr.stream_read_string();
							agent.groupName= rr.stream_read_string();
							agent.partName = rr.stream_read_string();
							agent.device = rr.stream_read_string();
							agent.id = rr.stream_read_string();
							agent.name = rr.stream_read_string();
							agent.mode = rr.stream_read_char();
							agent.blend = rr.stream_read_char();
							agent.block = (0xff & rr.stream_read_char());
							agent.ctime = 0xFFFF & rr.stream_read_short();				

							res.agents.add(agent);
						}	
					}
				}				
				break;
			case NXDef.cubeS_RequestPrevMsg:				
				if(res.result == 1)
				{
					if(this.capacity().progressContains(res.invoke))
					{				
						List<Stream> rs = this.capacity().progress(res.invoke);
						RequestPrevMsg prevmsg;
						for(Iterator<Stream> iter= rs.listIterator();iter.hasNext();)
						{
							Stream rr = iter.next();
							prevmsg = new RequestPrevMsg();
							
							prevmsg.cid = rr.stream_read_int();
							prevmsg.called = rr.stream_read_string();
							prevmsg.calling = rr.stream_read_string();
							prevmsg.flag = rr.stream_read_char();
							prevmsg.msgSeq = rr.stream_read_short();
							// The message is length-prefixed: a short gives the number of bytes
							// that stream_read_memcpy copies next.
							int len = rr.stream_read_short();
							prevmsg.message = rr.stream_read_memcpy(len);
							res.prevmsgs.add(prevmsg);
						}	
					}
				}				
				break;				
			case NXDef.cubeS_GetAgentEx:
				if(res.result == 1)
				{
					if(this.capacity().progressContains(res.invoke))
					{				
						List<Stream> rs = this.capacity().progress(res.invoke);
						Agent agent;
						for(Iterator<Stream> iter= rs.listIterator();iter.hasNext();)
						{
							Stream rr = iter.next();
							agent = new Agent();
							
							agent.tennant = rr.stream_read_string();
							Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "tenant" + agent.tennant);
							agent.groupName= rr.stream_read_string();
							Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "groupName" + agent.groupName);
							agent.partName = rr.stream_read_string();
							agent.device = rr.stream_read_string();
							agent.id = rr.stream_read_string();
							agent.name = rr.stream_read_string();
							// Same record layout as getAgent: each of mode, blend and block
							// follows a discarded byte, and a skill attachment comes last. This
							// case also logs tenant and group.
							rr.stream_read_char();
							agent.mode = rr.stream_read_char();
							rr.stream_read_char();
							agent.blend = rr.stream_read_char();
							rr.stream_read_char();
							agent.block = (0xff & rr.stream_read_char());
							agent.ctime = 0xFFFF & rr.stream_read_short();				
							agent.skill = rr.stream_read_attach().data;
							
							res.agents.add(agent);
						}	
					}
				}				
				break;
			case NXDef.cubeS_GetMaxCPSQ:				
				if(res.result == 1)
				{
					// The first two ints are skipped, and only the third is kept as rcount.
					r.stream_read_int();
					r.stream_read_int();
					res.rcount = r.stream_read_int();
				}				
				break;								
			default:
				
				break;
			}
			break;
		}
		return 1;
	}

	/**
	 * Unlike getResponse, a dead thread is reported as a CTIDown event with return value 1, so
	 * event loops see it as an event. NoEvent means nothing is queued, or the event was for
	 * another gate.
	 */
	public int getEvent(EventData e)
	{
		if(!this.capacity().isAlive())
		{
			this.state(SERVER_STATE.DOWN);
			e.id = NXDef.cubeEK_CTIDown;
			return 1;
		}
		
		Stream r = this.capacity().event(); 
	
		if(r == null)
		{
			return NXDef.cubeNoEvent;	   
		}
				
		// Wrap events have no date, center or tenant header, so they are fully decoded before that
		// common header is read.
		if(r.stream_get_scode() == NXDef.cubeEK_WrapEvent)
		{
			e.id= NXDef.cubeEK_WrapEvent;
			e.wrap.gate= r.stream_read_int();
			e.wrap.invoke = r.stream_read_short();
			r.stream_read_memcpy(14);
			e.wrap.mime= r.stream_read_string();
			
			// Each pass reads one tag byte. E1 and E2 are followed by a short length and that many
			// bytes. The stream size only caps the number of passes; it is not a byte count.
			for(int i=0; i<r.stream_get_size(); i++)
			{
				byte b = r.stream_read_char();
				if(b == (byte)0xE1)
				{					
					e.wrap.query= r.stream_read_memcpy(r.stream_read_short());
				}
				else if(b == (byte)0xE2)
				{
					e.wrap.db= r.stream_read_memcpy(r.stream_read_short());
				}				
			}			
			return 1;
		}

		// Common header for every other event: time, center id, one discarded short, then tenant
		// id.
		e.time.encode(r); // date
		e.centerid = r.stream_read_short(); 
		r.stream_read_short();
		e.tenantid=  r.stream_read_int(); // tenantid
			
		// An ActiveServer event sets this host's state from its tag. A tag of 1 means ACTIVE and
		// also resets NXHelper.ctiDownOldTime; any other value means STANDBY. It returns before
		// the gate check below.
		if (r.stream_get_scode() == NXDef.cubeEK_ActiveServer)
		{
			e.id= NXDef.cubeEK_ActiveServer;
			e.gate= r.stream_read_int();	
			r.stream_read_int();
			e.tag= r.stream_read_char();		
			if(e.tag == 1)
			{
				System.out.println(this.ip+" : active");
				NXHelper.ctiDownOldTime = 0;
				this.state(RioHost.SERVER_STATE.ACTIVE);
				
			}
			else
			{
				System.out.println(this.ip+" : standby");
				this.state(RioHost.SERVER_STATE.STANDBY);
			}				
			Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "Ha State : gate[" +this.gate()+ "] ip[" + this.ip + "] state["+ e.tag+ "]"+System.getProperty("line.separator"));
		
			return 1;
		} 
		
		// Per-event header. The event id comes from the stream's scode, not from the body.
		e.gate= r.stream_read_int();
		e.sid = r.stream_read_char();
		r.stream_read_char();
		e.call.type = r.stream_read_char();
		e.id = r.stream_get_scode();	
		
		// The header has already been consumed, so an event for another gate is simply discarded
		// with NoEvent.
		if (this.gate != e.gate)
		{
			Logger.instance().LogMessage(Logger.LOG1, getClass().getSimpleName(), "Invalid gate:");
			return NXDef.cubeNoEvent;	   
		}			
		switch (e.id)
		{
		// Call events share a prefix: monitor, a discarded int, uui, c1, a discarded int and
		// cause. A ucid string follows only when CTI_VERSION is 80 or 96, and that must match the
		// server's layout or every later field shifts.
		case NXDef.cubeEK_Conferenced:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.call.uui = r.stream_read_string();
			e.call.c1 = r.stream_read_int();
			r.stream_read_int();
			e.call.cause = r.stream_read_int();
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.ucid = r.stream_read_string();
			}
			e.call.c2= r.stream_read_int();
			e.call.c3= r.stream_read_int();
			e.call.other= r.stream_read_dnstring();
			e.call.third= r.stream_read_dnstring();
			// When the other party is the monitored device itself, the third party is cleared.
			if(e.call.other.equals(e.monitor))
			{
				e.call.third = "";
			}
			e.call.connlist1= r.stream_read_string();
			e.call.connlist2= r.stream_read_string();
			e.call.connlist3= r.stream_read_string();
			supplement_decode(r, e);
			break;
			
		case NXDef.cubeEK_ConnectionCleared:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.call.uui = r.stream_read_string();
			e.call.c1 = r.stream_read_int();
			r.stream_read_int();
			e.call.cause = r.stream_read_int();
			e.call.othercause = 0;
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.ucid = r.stream_read_string();
			}
			e.call.other = r.stream_read_dnstring();
			supplement_decode(r, e);
			break;
			
		case NXDef.cubeEK_Delivered:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.call.uui = r.stream_read_string();
			e.call.c1 = r.stream_read_int();
			r.stream_read_int();
			e.call.cause = r.stream_read_int();
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.ucid = r.stream_read_string();
			}
			e.call.other = r.stream_read_dnstring();
			e.call.third = r.stream_read_dnstring();
			// If other is the monitored device, third is moved into other with othercause 5.
			// Otherwise other gets cause 2 and third gets cause 5.
			if(e.call.other.equals(e.monitor))
			{
				e.call.other = e.call.third;
				e.call.third = "";	
				e.call.othercause = 5;				
			}
			else
			{
				e.call.othercause = 2;
				e.call.thirdcause = 5;
			}
			e.call.called = r.stream_read_dnstring();
			e.call.origin = r.stream_read_dnstring();
			// These trailing fields are read only to reach the supplement block at the right byte.
			r.stream_read_char();
			r.stream_read_string();
			r.stream_read_char();
			r.stream_read_char();
			r.stream_read_int();
			supplement_decode(r, e);
			break;
			
		case NXDef.cubeEK_Diverted:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.call.uui = r.stream_read_string();
			e.call.c1 = r.stream_read_int();
			r.stream_read_int();
			e.call.cause = r.stream_read_int();			
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.ucid = r.stream_read_string();
			}
			e.call.other = r.stream_read_dnstring();
			e.call.called = r.stream_read_dnstring();
			
			supplement_decode(r, e);		
			break;
 
		case NXDef.cubeEK_Established:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.call.uui = r.stream_read_string();
			e.call.c1 = r.stream_read_int();
			r.stream_read_int();
			e.call.cause = r.stream_read_int();			
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.ucid = r.stream_read_string();
			}
			e.call.other = r.stream_read_dnstring();
			e.call.third = r.stream_read_dnstring();
			// Same promotion as Delivered, but the non-self branch gives other cause 3 instead of
			// 2.
			if(e.call.other.equals(e.monitor))
			{
				e.call.other = e.call.third;				
				e.call.third = "";		
				e.call.othercause = 5;
			}
			else
			{
				e.call.othercause = 3;
				e.call.thirdcause = 5;
			}
			e.call.called = r.stream_read_dnstring();
			supplement_decode(r, e);
			break;

		case NXDef.cubeEK_Failed:
			e.monitor = r.stream_read_string(); //monitor
			r.stream_read_int();
			e.call.uui = r.stream_read_string();
			e.call.c1= r.stream_read_int();
			r.stream_read_int();
			e.call.cause = r.stream_read_int();
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.ucid = r.stream_read_string();
			}
			e.call.other = r.stream_read_dnstring();
			e.call.called = r.stream_read_dnstring();
			supplement_decode(r, e);
			break;
			
		case NXDef.cubeEK_Held:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.call.uui = r.stream_read_string();
			e.call.c1 = r.stream_read_int();
			r.stream_read_int();
			e.call.cause = r.stream_read_int();
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.ucid = r.stream_read_string();
			}
			e.call.other = r.stream_read_dnstring();
			supplement_decode(r, e);
			break;

		case NXDef.cubeEK_NetworkReached:
			e.monitor = r.stream_read_string(); //monitor
			r.stream_read_int();
			e.call.uui = r.stream_read_string();
			e.call.c1 = r.stream_read_int();
			r.stream_read_int();
			e.call.cause = r.stream_read_int();
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.ucid = r.stream_read_string();
			}
			e.call.other = r.stream_read_dnstring();
			// Here a self-reference is just blanked, not replaced by a third party.
			if(e.call.other.equals(e.monitor))
			{
				e.call.other = "";
			}
			e.call.called = r.stream_read_dnstring();
			supplement_decode(r, e);
			break;
 
		case NXDef.cubeEK_Originated:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.call.uui= r.stream_read_string();
			e.call.c1= r.stream_read_int();
			r.stream_read_int();
			e.call.cause= r.stream_read_int();
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.ucid = r.stream_read_string();
			}
			e.call.other= r.stream_read_dnstring();

			// Only othercause is set. The other value itself is kept even when it equals the
			// monitor.
			if(e.call.other.equals(e.monitor))
			{
				e.call.othercause= 5;
			} 
			e.call.called= r.stream_read_dnstring();
			e.call.origin= r.stream_read_dnstring();
			
			supplement_decode(r, e);			
			break;

		case NXDef.cubeEK_Queued:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.call.uui = r.stream_read_string();
			e.call.c1 = r.stream_read_int();
			r.stream_read_int();
			e.call.cause = r.stream_read_int();
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.ucid = r.stream_read_string();
			}
			e.call.other = r.stream_read_dnstring();
			e.call.third = r.stream_read_dnstring();
			// Third is copied into other but, unlike Delivered, is not cleared.
			if(e.call.other.equals(e.monitor))
			{
				e.call.other = e.call.third;
			}
			e.call.called = r.stream_read_dnstring();
			e.call.origin = r.stream_read_dnstring();
			// This value can be overwritten later if the supplement block carries TAG_WAITTIME.
			e.queue.wQueue = r.stream_read_int();
			supplement_decode(r, e);
			break;
			
		case NXDef.cubeEK_Retrieved:
			e.monitor = r.stream_read_string(); //monitor
			r.stream_read_int();
			e.call.uui = r.stream_read_string();
			e.call.c1 = r.stream_read_int();
			r.stream_read_int();
			e.call.cause = r.stream_read_int();
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.ucid = r.stream_read_string();
			}
			e.call.other = r.stream_read_dnstring();			
			supplement_decode(r, e);
			break;
			
		case NXDef.cubeEK_ServiceInitiated:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.call.uui = r.stream_read_string();
			e.call.c1 = r.stream_read_int();
			r.stream_read_int();
			e.call.cause = r.stream_read_int();
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.ucid = r.stream_read_string();
			}
			supplement_decode(r, e);
			break;
			
		case NXDef.cubeEK_Transferred:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.call.uui = r.stream_read_string();
			e.call.c1= r.stream_read_int(); //c1
			r.stream_read_int();
			e.call.cause= r.stream_read_int(); //cause
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.ucid = r.stream_read_string();
			}
			e.call.c2= r.stream_read_int();
			e.call.c3= r.stream_read_int();
			// Transferred sends third before other, the reverse of the other call events.
			e.call.third= r.stream_read_dnstring();
			e.call.other= r.stream_read_dnstring();

			// If third is the monitored device, the other party moves into third with cause 1 and
			// other is blanked. Otherwise third gets cause 13 and other gets cause 1.
			if(e.call.third.equals(e.monitor))
			{
				e.call.third = e.call.other;
				e.call.thirdcause = 1;
				e.call.other = "";
			}		
			else
			{
				e.call.thirdcause = 13;
				e.call.othercause= 1;			
			}				
			e.call.connlist1= r.stream_read_string();
			e.call.connlist2= r.stream_read_string();
			e.call.connlist3= r.stream_read_string();				
			supplement_decode(r, e);
			break;

		case NXDef.cubeEK_Statistics:
		{
			e.monitor = r.stream_read_string();
			// header is a ';'-separated list of key=value pairs
			StringTokenizer st = new StringTokenizer(r.stream_read_string(), ";");
			while(st.hasMoreTokens())
			{
				// For example "mime=text; service=chat" gives mime "text" and service "chat". A
				// token without '=' sets an empty value, and unknown keys are ignored.
				String[] str = st.nextToken().split("=");
				switch(str[0].trim())
				{
				case "mime":
					e.stat.mime = str.length > 1 ? str[1].trim() : "";
					break;
				case "service":
					e.stat.service = str.length > 1 ? str[1].trim() : "";
					break;
				default:
					break;
				}
			}
			// The tag byte is consumed even when it is not E1, so the value check reads the byte
			// that follows it.
			byte b = r.stream_read_char();
			if(b == (byte)0xE1)
			{
				e.stat.tag = r.stream_read_attach().data;
			}
			b = r.stream_read_char();
			if(b == (byte)0xE2)
			{
				e.stat.value = r.stream_read_attach().data;
			}
			// Runs only after both optional attachments have been read.
			e.stat.set();
			break;
		}
			
		case NXDef.cubeEK_ChatMsg:
			e.monitor = r.stream_read_string();	//monitor
			r.stream_read_int();
			e.call.uui = r.stream_read_string();	//uui
			e.call.c1 = r.stream_read_int();	//c1 
			r.stream_read_int();
			e.call.cause = r.stream_read_int();	//cause
			// Chat messages carry a short tag where other call events carry the version-dependent
			// ucid.
			e.tag = r.stream_read_short(); //tag
			e.call.other = r.stream_read_dnstring();
			e.call.third = r.stream_read_dnstring();	
			
			supplement_decode(r, e);
			break;
			
		case NXDef.cubeEK_SystemEventIE:
			
			// The subtype int selects the layout. An unknown subtype leaves the rest of the body
			// unread.
			e.ie.type = r.stream_read_int();
				
			switch(e.ie.type)
			{
			
			case NXDef.cubeSE_Popup:
				// The customer number arrives as an int and is copied to monitor as text.
				e.popup.custtel = Integer.toString(r.stream_read_int());
				e.monitor = e.popup.custtel;
				r.stream_read_int();
				r.stream_read_string();
				e.popup.cpid= r.stream_read_int(); //cpid
				e.popup.cpsq = r.stream_read_int(); //cpsq
				e.popup.customertelno = r.stream_read_string();	//customertelno
				e.popup.tokenid= r.stream_read_int();
				e.popup.customerkey=  r.stream_read_attach();	//customerkey
				e.popup.scriptid = r.stream_read_int();
				e.popup.waittime= r.stream_read_int();
				e.popup.dialgap= r.stream_read_int();
				e.popup.cpmode=  r.stream_read_int();	//cpmode
				e.popup.ckind =  r.stream_read_int();	//ckind
				break;
				
			case NXDef.cubeSE_SelectedTarget: 
				e.call.c1 = r.stream_read_int();
				e.monitor = r.stream_read_string();
				e.call.other = r.stream_read_string(); //other
				e.call.called = r.stream_read_string(); //called
				break;
				
			case NXDef.cubeSE_IVRPopup: 
				e.call.c1 = r.stream_read_int();
				e.monitor = r.stream_read_string();
				e.call.other = r.stream_read_string(); //other
				e.agent.id= r.stream_read_string(); //agent
				e.call.uui = r.stream_read_string(); //uui
				e.call.uei = r.stream_read_attach(); //uei
				e.call.ci= r.stream_read_attach(); //ci
				break;	
			}
			break;
			
		case NXDef.cubeEK_LoggedOn:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.agent.id = r.stream_read_string();	//id
			e.agent.groupName= r.stream_read_string();	//group
			r.stream_read_int();
			// For the agent-state events, mode is set from the event kind rather than read from
			// the stream. The reason char is the last field.
			e.agent.mode= NXDef.cubeV_AgentLogon;
			e.agent.reason = r.stream_read_char();
			
			break;
				
		case NXDef.cubeEK_LoggedOff:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.agent.id = r.stream_read_string();
			e.agent.groupName = r.stream_read_string();
			r.stream_read_int();
			e.agent.mode= NXDef.cubeV_AgentLogoff;
			e.agent.reason =  r.stream_read_char();			
			break;

		case NXDef.cubeEK_NotReady:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.agent.id = r.stream_read_string();	//id
			e.agent.groupName= r.stream_read_string();	//group
			r.stream_read_int();
			e.agent.mode= NXDef.cubeV_AgentNotReady;
			e.agent.reason = r.stream_read_char();
			break;
				
		case NXDef.cubeEK_Ready:
			e.monitor = r.stream_read_string();
			r.stream_read_int();
			e.agent.id= r.stream_read_string();	//id
			e.agent.groupName= r.stream_read_string();	//group
			r.stream_read_int();
			e.agent.mode= NXDef.cubeV_AgentReady;
			e.agent.reason = r.stream_read_char();
			break;
				
		case NXDef.cubeEK_OtherWork:
			e.monitor = r.stream_read_string();	//monitor
			r.stream_read_int();
			e.agent.id= r.stream_read_string();	//id  
			e.agent.groupName= r.stream_read_string();	//group
			r.stream_read_int();
			e.agent.mode= NXDef.cubeV_AgentOtherWork;
			e.agent.reason = r.stream_read_char();
			break;
			
		case NXDef.cubeEK_AfterCallWork:	
			e.monitor = r.stream_read_string();	//monitor
			r.stream_read_int();
			e.agent.id= r.stream_read_string();	//id  
			e.agent.groupName= r.stream_read_string();	//group
			r.stream_read_int();
			e.agent.mode= NXDef.cubeV_AgentAfterCallWork;
			e.agent.reason = r.stream_read_char();
			break;					
				
		case NXDef.cubeEK_RequestReasonEvent:
			r.stream_read_int();
			// The monitor arrives as an int here, and the reason is a short rather than the char
			// used by the state events.
			e.monitor = Integer.toString(r.stream_read_int());
			e.agent.reason = r.stream_read_short();
			e.call.uui = r.stream_read_string();
			break;			

		case NXDef.cubeEK_PwdConfirm:
			r.stream_read_int();
			// When CTI_VERSION is 80 or 96 the monitor is a string. Otherwise it is an int
			// converted to text.
			if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
			{
				e.monitor = r.stream_read_string();
			}
			else 
			{
				e.monitor = Integer.toString(r.stream_read_int());
			}
			e.agent.reason= r.stream_read_int();
			e.call.uei = r.stream_read_attach();
			break;
		}
		// Event ids with no case here still reach this point, with only the header fields filled.
		e.print();
		return 1;
	}

	/**
	 * Works in two phases. It first skips bytes until START, returning if END comes first. It then
	 * reads tag bytes until END. Each phase is capped at stream_get_size iterations. A byte
	 * matching no tag is consumed on its own, with no payload.
	 */
	private void supplement_decode(Stream r,EventData e) 
	{
		byte b;
		
		for(int i=0;i < r.stream_get_size() ;i++)
		{
			b = r.stream_read_char();
			if(b == Supplement.START.id)
				break;

			if(b == Supplement.END.id)
				return;
		}
			
		for(int i=0;i < r.stream_get_size() ;i++)
		{
			b = r.stream_read_char();

			if(b == Supplement.END.id)				
				return;

			if(b == Supplement.TAG_CNID.id)
			{
				if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
				{
					e.cnid = r.stream_read_string();
				}
				else
				{
					// The mask reads the int as unsigned, so a raw -1 becomes "4294967295" rather
					// than "-1".
					e.cnid = Long.toString((r.stream_read_int() &0xFFFFFFFFL));
				}
			}
			else if(b == Supplement.TAG_CNSQ.id)
			{
				e.cnsq = r.stream_read_short();
			}
			else if(b == Supplement.TAG_CTYPE.id)
			{
				e.call.type = r.stream_read_char();
			}
			else if(b == Supplement.TAG_UEI.id)
			{
				e.call.uei = r.stream_read_attach();
			}
			else if(b == Supplement.TAG_CI.id)
			{
				e.call.ci = r.stream_read_attach();
			}
			else if(b == Supplement.TAG_QUEUE.id)
			{
				if(NXDef.CTI_VERSION == 80 || NXDef.CTI_VERSION == 96 )
				{
					e.queue.dn = r.stream_read_string();
				}
				else
				{
					// Same unsigned conversion as for cnid: a raw -1 gives "4294967295".
					e.queue.dn = Long.toString((r.stream_read_int()&0xFFFFFFFFL));
				}
			}
			else if(b == Supplement.TAG_WAITTIME.id)
			{
				e.queue.wQueue = r.stream_read_int();
			}
			else if(b == Supplement.TAG_TICKET.id)
			{
				e.ticketid = r.stream_read_string();
			}
		}			
	} 
}
