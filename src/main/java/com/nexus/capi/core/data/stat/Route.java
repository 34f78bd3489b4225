/*
 * Decodes route statistics from a Stream into plain int counters. encode reads tag-prefixed
 * entries, each a tag byte followed by one int. It sends the value to a top-level field, to the
 * Group counters (tags 0x92–0x99) or to the Center counters (0xA1–0xA3). The constructor zeroes
 * everything and creates Group and Center, which encode writes into directly. Each entry
 * overwrites its counter, so a later duplicate tag wins and an absent tag keeps its prior value.
 */
package com.nexus.capi.core.data.stat;

import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

public class Route {
	/**
	 * Counters for group transfers. Each field takes the value of one GROUP_TR tag, with
	 * GROUP_TR_EXPRESS_DT landing in xan.
	 */
	public class Group {
		public int tr;
		public int an;
		public int dv;
		public int ab;
		public int non;
		public int fail;
		public int xan;
		public int xab;
		
		public Group() {
			tr = 0;
			an = 0;
			dv = 0;
			ab = 0;
			non = 0;
			fail = 0;
			xan = 0;
			xab = 0;
		}		
	}
	
	/**
	 * Cross-center counters, set by TO_CENTER, TO_CENTER_FAIL and FROM_CENTER.
	 */
	public class Center {
		public int to;
		public int fail;
		public int from;
		
		public Center() {
			to = 0;
			fail = 0;
			from = 0;
		}
	}
	
	
	/**
	 * Ids are not contiguous: WAIT_NO is 0x8B and ENTER starts at 0x8F, so bytes 0x8C–0x8E fall
	 * through as unknown tags. The byte casts make every id negative, which matches the signed
	 * byte that encode reads.
	 */
	public enum Tag {
		WAIT_NO((byte)0x8B),
		ENTER((byte)0x8F),
		DISTRIBUTE((byte)0x90),
		ANSWER((byte)0x91),
		GROUP_TR((byte)0x92),
		GROUP_TR_ANSWER((byte)0x93),
		GROUP_TR_DISTRIBUTE((byte)0x94),
		GROUP_TR_ABANDON((byte)0x95),
		GROUP_TR_NONSERVICE((byte)0x96),
		GROUP_TR_FAIL((byte)0x97),
		GROUP_TR_EXPRESS_DT((byte)0x98),
		GROUP_TR_EXPRESS_AB((byte)0x99),
		ABANDON((byte)0x9A),
		NONSERVICE((byte)0x9B),
		FAIL((byte)0x9C),
		EXPRESS_DI((byte)0x9D),
		EXPRESS_AB((byte)0x9E),
		TRANSFER((byte)0x9F),
		CALLBACK((byte)0xA0),
		TO_CENTER((byte)0xA1),
		TO_CENTER_FAIL((byte)0xA2),
		FROM_CENTER((byte)0xA3),
		ENTER_SYS((byte)0xA4),
		EXTERNAL((byte)0xA5),
		REENTRY((byte)0xA6),
		TM_ANSWER((byte)0xA7),
		SERVICE_LEVEL((byte)0xA8),
		;

		public final byte id;
		Tag(byte id) { this.id = id; }
	}	
	
	public Route() {
		wait = 0;
		en = 0;
		dv = 0; 
		an = 0; 
		ab = 0; 
		non = 0; 
		fail = 0; 
		xdv = 0; 
		xab = 0; 
		tr = 0; 
		cb = 0; 
		sys = 0; 
		ext = 0;
		ree = 0;
		antm = 0;
		slv = 0;
		group = new Group();
		center = new Center();
	}
	
	public int wait;
	public int en;
	public int dv;
	public int an;
	public int ab;
	public int non;
	public int fail;
	public int xdv;
	public int xab;
	public int tr;
	public int cb;
	public int sys;
	public int ext;
	public int ree;
	public int antm; 
	public int slv; 
	
	public Group group; //TR_xxxx
	public Center center; 
	
	
	/**
	 * Each pass reads one tag and, for a known tag, one int. A tag that matches nothing consumes
	 * only its own byte. Exceptions are caught and logged, and counters decoded up to that point
	 * stay updated.
	 */
	public void encode(Stream r) {
		try {
			byte tag;
			for(int i = 0; i < r.stream_get_size(); i++) {
				tag = r.stream_read_char();
				if (tag == Tag.WAIT_NO.id) {
					wait = r.stream_read_int();
				}
				else if (tag == Tag.ENTER.id) {
					en = r.stream_read_int();
				}
				else if (tag == Tag.DISTRIBUTE.id) {
					dv = r.stream_read_int();
				}
				else if (tag == Tag.ANSWER.id) {
					an = r.stream_read_int();
				}
				else if (tag == Tag.GROUP_TR.id) {
					group.tr = r.stream_read_int();
				}
				else if (tag == Tag.GROUP_TR_ANSWER.id) {
					group.an = r.stream_read_int();
				}
				else if (tag == Tag.GROUP_TR_DISTRIBUTE.id) {
					group.dv = r.stream_read_int();
				}
				else if (tag == Tag.GROUP_TR_ABANDON.id) {
					group.ab = r.stream_read_int();
				}
				else if (tag == Tag.GROUP_TR_NONSERVICE.id) {
					group.non = r.stream_read_int();
				}
				else if (tag == Tag.GROUP_TR_FAIL.id) {
					group.fail = r.stream_read_int();
				}
				else if (tag == Tag.GROUP_TR_EXPRESS_DT.id) {
					group.xan = r.stream_read_int();
				}
				else if (tag == Tag.GROUP_TR_EXPRESS_AB.id) {
					group.xab = r.stream_read_int();
				}
				else if (tag == Tag.ABANDON.id) {
					ab = r.stream_read_int();
				}
				else if (tag == Tag.NONSERVICE.id) {
					non = r.stream_read_int();
				}
				else if (tag == Tag.FAIL.id) {
					fail = r.stream_read_int();
				}
				else if (tag == Tag.EXPRESS_DI.id) {
					// EXPRESS_DI and EXPRESS_AB fill the top-level xdv and xab, separate from the
					// group.xan and group.xab set by the GROUP_TR express tags.
					xdv = r.stream_read_int();
				}
				else if (tag == Tag.EXPRESS_AB.id) {
					xab = r.stream_read_int();
				}
				else if (tag == Tag.TRANSFER.id) {
					tr = r.stream_read_int();
				}
				else if (tag == Tag.CALLBACK.id) {
					cb = r.stream_read_int();
				}
				else if (tag == Tag.TO_CENTER.id) {
					center.to = r.stream_read_int();
				}
				else if (tag == Tag.TO_CENTER_FAIL.id) {
					center.fail = r.stream_read_int();
				}
				else if (tag == Tag.FROM_CENTER.id) {
					center.from = r.stream_read_int();
				}
				else if (tag == Tag.ENTER_SYS.id) {
					sys = r.stream_read_int();
				}
				else if (tag == Tag.EXTERNAL.id) {
					ext = r.stream_read_int();
				}
				else if (tag == Tag.REENTRY.id) {
					ree = r.stream_read_int();
				}
				else if (tag == Tag.TM_ANSWER.id) {
					antm = r.stream_read_int();
				}
				else if (tag == Tag.SERVICE_LEVEL.id) {
					slv = r.stream_read_int();
				}				
					
			}
		}
		catch(Exception e) {
			Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "encode error!!"); 
		}
	}
}
