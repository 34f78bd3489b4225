/*
 * Decodes an agent call-statistics record from a Stream into per-category counters. The
 * constructor builds one Info (count and time) for each tracked category plus a Group pair. encode
 * then walks tag-prefixed entries, matches each tag byte against Tag, and stores the short count
 * and int time that follow into the matching Info. Fields are only overwritten, never reset, so a
 * category absent from the stream keeps its earlier value. The block comment at the end of the
 * file gives the entry layout: a 1-byte tag, a 2-byte count and a 4-byte time.
 */
package com.nexus.capi.core.data.stat;

import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

public class AgentCall {
	/**
	 * Inner, non-static class, so instances can only be created through an AgentCall, as the
	 * constructor and Group do.
	 */
	public class Info {
		public int time;
		public int no;
	}
	
	/**
	 * Ids run consecutively from 0x80 to 0x97. The (byte) casts make them negative byte values, so
	 * they compare equal to the signed byte that stream_read_char returns into tag.
	 */
	public enum Tag {
		INBOUND((byte)0x80),
		OUTBOUND((byte)0x81),
		SEND_INTERNAL((byte)0x82),
		RECV_INTERNAL((byte)0x83),
		SEND_CONSULT((byte)0x84),
		RECV_CONSULT((byte)0x85),
		SEND_TR((byte)0x86),
		RECV_TR((byte)0x87),
		SEND_CO((byte)0x88),
		RECV_CO((byte)0x89),
		HOLD((byte)0x8A),
		OBSERVATION((byte)0x8B),
		IB_DID((byte)0x8C),
		OB_DOD((byte)0x8D),
		OB_PDS((byte)0x8E),
		NETWORK_IB((byte)0x8F),
		OB_DOD_TRY((byte)0x90),
		QU_IB_CNT((byte)0x91),
		OB_PDS_POWER((byte)0x92),
		OB_PDS_PROGRESSIVE((byte)0x93),
		OB_PDS_PREDICTIVE((byte)0x94),
		OB_PDS_AUTOPREVIEW((byte)0x95),
		SEND_GROUP_TR((byte)0x96),
		RECV_GROUP_TR((byte)0x97),
		;
		
		public final byte id;
		Tag(byte id) { this.id = id; }
	}
	
	/**
	 * Every Info field must exist before encode runs, because encode writes into them with no null
	 * checks.
	 */
	public AgentCall() {
		ib = new Info();
		ob = new Info();
		sndin = new Info();
		rcvin = new Info();
		sndcs = new Info();
		rcvcs = new Info();
		sndtr = new Info();
		rcvtr = new Info();
		hd = new Info();
		bg = new Info();
		did = new Info();
		dod = new Info();
		net = new Info();
		trydod = new Info();
		pow = new Info();
		prg = new Info();
		pdd = new Info();
		prv = new Info();
		group = new Group();
	}
	
	/**
	 * Holds the group-transfer pair filled from tags 0x96 and 0x97, kept apart from the plain
	 * sndtr and rcvtr counters.
	 */
	public class Group {
		public Info sndtr;
		public Info rcvtr;
		
		public Group() {
			sndtr = new Info();
			rcvtr = new Info();
		}		
	}
	
	public Info ib;
	public Info ob;
	public Info sndin;
	public Info rcvin;
	public Info sndcs;
	public Info rcvcs;
	public Info sndtr;
	public Info rcvtr;
	public Info hd;
	public Info bg;
	public Info did;
	public Info dod;
	public Info net;
	public Info trydod;  //  90
	public Info pow;     //  92
	public Info prg;     //  93
	public Info pdd;     //  94
	public Info prv;     //  95
	public Group group;  //  96, 97	
		
	
	/**
	 * Reads from r rather than writing to it. Each pass reads one tag byte, and for a known tag a
	 * short count and then an int time. The loop bound is re-read from r.stream_get_size() on
	 * every pass.
	 */
	public void encode(Stream r) {
		try {
			byte tag;
			for(int i = 0; i < r.stream_get_size(); i++) {
				// A byte that matches no Tag reads nothing more, so the next pass treats the
				// following byte as a tag.
				tag = r.stream_read_char();
				if (tag == AgentCall.Tag.INBOUND.id) {
					ib.no = r.stream_read_short();
					ib.time = r.stream_read_int();
				}
				else if (tag == AgentCall.Tag.OUTBOUND.id) {
					ob.no = r.stream_read_short();
					ob.time = r.stream_read_int();
				} 
				else if (tag == AgentCall.Tag.SEND_INTERNAL.id) {
					sndin.no = r.stream_read_short();
					sndin.time = r.stream_read_int();
				} 
				else if (tag == AgentCall.Tag.RECV_INTERNAL.id) {
					rcvin.no = r.stream_read_short();
					rcvin.time = r.stream_read_int();
				} 
				else if (tag == AgentCall.Tag.SEND_CONSULT.id) {
					sndcs.no = r.stream_read_short();
					sndcs.time = r.stream_read_int();
				} 
				else if (tag == AgentCall.Tag.RECV_CONSULT.id) {
					rcvcs.no = r.stream_read_short();
					rcvcs.time = r.stream_read_int();
				} 
				else if (tag == Tag.SEND_TR.id) {
					sndtr.no = r.stream_read_short();
					sndtr.time = r.stream_read_int();
				} 
				else if (tag == Tag.RECV_TR.id) {
					rcvtr.no = r.stream_read_short();
					rcvtr.time = r.stream_read_int();
				} 
				else if (tag == Tag.SEND_CO.id) {
					// The CO, OB_PDS and QU_IB_CNT entries have no field here, but their count and
					// time are still read and dropped so that the next tag byte lines up.
					r.stream_read_short();
					r.stream_read_int();
				}
				else if (tag == Tag.RECV_CO.id) {
					r.stream_read_short();
					r.stream_read_int();
				}
				else if (tag == Tag.HOLD.id) {
					hd.no = r.stream_read_short();
					hd.time = r.stream_read_int();
				}
				else if (tag == Tag.OBSERVATION.id) {
					bg.no = r.stream_read_short();
					bg.time = r.stream_read_int();
				}
				else if (tag == Tag.IB_DID.id) {
					did.no = r.stream_read_short();
					did.time = r.stream_read_int();
				}
				else if (tag == Tag.OB_DOD.id) {
					dod.no = r.stream_read_short();
					dod.time = r.stream_read_int();
				}
				else if (tag == Tag.OB_PDS.id) {
					r.stream_read_short();
					r.stream_read_int();
				}
				else if (tag == Tag.NETWORK_IB.id) {
					net.no = r.stream_read_short();
					net.time = r.stream_read_int();					
				}
				else if (tag == Tag.OB_DOD_TRY.id) {
					trydod.no = r.stream_read_short();
					trydod.time = r.stream_read_int();
				}
				else if (tag == Tag.QU_IB_CNT.id) {
					r.stream_read_short();
					r.stream_read_int();
				}
				else if (tag == Tag.OB_PDS_POWER.id) {
					pow.no = r.stream_read_short();
					pow.time = r.stream_read_int();
				}
				else if (tag == Tag.OB_PDS_PROGRESSIVE.id) {
					prg.no = r.stream_read_short();
					prg.time = r.stream_read_int();
				}
				else if (tag == Tag.OB_PDS_PREDICTIVE.id) {
					pdd.no = r.stream_read_short();
					pdd.time = r.stream_read_int();					
				}
				else if (tag == Tag.OB_PDS_AUTOPREVIEW.id) {
					prv.no = r.stream_read_short();
					prv.time = r.stream_read_int();
				}
				else if (tag == Tag.SEND_GROUP_TR.id) {
					group.sndtr.no = r.stream_read_short();
					group.sndtr.time = r.stream_read_int();					
				}
				else if (tag == Tag.RECV_GROUP_TR.id) {
					group.rcvtr.no = r.stream_read_short();
					group.rcvtr.time = r.stream_read_int();
				}				
				
			}
		}
		catch(Exception e) {
			// Any exception is only logged. Fields decoded before it keep their new values, and
			// the rest keep their old ones.
			Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "encode error!!"); 
		}
	}	
	
}


/*
* Encoding Structure
		 +----+--------+--------+
		 |TAG |    NO  |   TIME |
			 +----+--------+--------+
		 | 1  |   2    |   4    |
	 	 +----+--------+--------+
 
* Field Description
	TAG   |  DESCRIPTION
	IB	 |  Inbound call count
	OB	 |  Outbound call count	
	SNDIN  |  Send internal call count	
	RCVIN  |  Received internal call count	
	SNDCS  |  Send consult call count
	RCVCS  |  Received consult call count
	SNDTR  |  Send transfer call count
	RCVTR  |  Received transfer call count
	HD 	 |  Hold count
	BG 	 |  Beginning of observing count
	DID 	 |  Inbound call count answered by a DIRECT_DISA trunk
	DOD 	 |  Outbound call answered count
	NET 	 |  Network-base call count
	TRYDOD    |  Dialing count for outbound call
	PDS_POW   |  Outbound dialer popper count
	PDS_PRG   |  Outbound dialer progresive count
	PDS_PRE   |  Outbound dialer predictive count
*/
