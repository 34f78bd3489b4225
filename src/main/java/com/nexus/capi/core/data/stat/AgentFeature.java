/*
 * Decodes agent feature statistics from a Stream into four Info pairs. Unlike AgentCall, time and
 * count arrive as separate tagged entries, each a tag byte followed by a single int, so encode
 * fills one half of an Info per entry. Values are overwritten, not summed.
 */
package com.nexus.capi.core.data.stat;

import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.socket.Stream;

public class AgentFeature {
	public class Info {
		public int time;
		public int no;
	}
	
	public enum Tag {
		NR_TIME((byte)0x91),
		NR_NO((byte)0x92),
		RD_TIME((byte)0x93),
		RD_NO((byte)0x94),
		BS_TIME((byte)0x95),
		BS_NO((byte)0x96),
		AW_TIME((byte)0x97),
		AW_NO((byte)0x98),
		;

		public final byte id;
		Tag(byte id) { this.id = id; }
	}
	
	public AgentFeature() {
		nr = new Info();
		rd = new Info();
		bs = new Info();
		aw = new Info();
	}
	
	public Info nr;
	public Info rd;
	public Info bs;
	public Info aw;
	
	public void encode(Stream r) {
		try {
			byte tag;
			// An unmatched tag byte reads no value, so the next byte is taken as the next tag. Any
			// exception is only logged, and fields already read keep their new values.
			for(int i = 0; i < r.stream_get_size(); i++) {
				tag = r.stream_read_char();
				if (tag == Tag.NR_TIME.id) {
					nr.time = r.stream_read_int();
				}
				else if (tag == Tag.NR_NO.id) {
					nr.no = r.stream_read_int();
				}
				else if (tag == Tag.RD_TIME.id) {
					rd.time = r.stream_read_int();
				}
				else if (tag == Tag.RD_NO.id) {
					rd.no = r.stream_read_int();
				}
				else if (tag == Tag.BS_TIME.id) {
					bs.time = r.stream_read_int();
				}
				else if (tag == Tag.BS_NO.id) {
					bs.no = r.stream_read_int();
				}
				else if (tag == Tag.AW_TIME.id) {
					aw.time = r.stream_read_int();
				}
				else if (tag == Tag.AW_NO.id) {
					aw.no = r.stream_read_int();
				}								
			}
		}
		catch(Exception e) {
			Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "encode error!!"); 
		}
	}
	
}
