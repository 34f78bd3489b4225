/*
 * Holds one event as public fields and nested Time, Call, Queue, Agent, WChat, Statistics, Wrap,
 * SystemEventIE and Popup objects, each created at declaration, so a fresh instance has no null
 * members. Callers fill in the fields and then call print. print reads id to choose which fields
 * to format, builds a single multi-line text and passes it to Logger.
 */
package com.nexus.capi.core.data;

import com.nexus.capi.core.data.stat.Statistics;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.util.helper.NXHelper;

public class EventData {
	
	/**
	 * Event code: print passes it to NXHelper.eventToString for the heading and switches on it, so
	 * a value with no matching case gets the default branch.
	 */
	public int id					= 0;
	/**
	 * centerid, tenantid, gate and sid start at zero; of these, print logs only sid.
	 */
	public int centerid				= 0;
	public int tenantid				= 0;
	public int gate					= 0;
	public int sid					= 0;
	
	/**
	 * The string fields start as empty strings, so print shows [] for them until they are set; a
	 * field set to null would print as [null], because string concatenation turns null into that
	 * text.
	 */
	public String cnid				= "";
	public String ucid				= "";
	public String ticketid			= "";
	public int cnsq					= 0;
	public int tag					= 0;
	public String monitor			= "";
	/**
	 * print dereferences time, call, queue and agent without checking them, so setting any of
	 * these to null makes print throw NullPointerException.
	 */
	public Time time				= new Time();
	public Call call				= new Call();
	public Queue queue				= new Queue();
	public Agent agent				= new Agent();
	public WChat wchat				= new WChat();
    /**
     * print never reads stat, wrap, ie or popup; they only travel with the event.
     */
    public Statistics stat          = new Statistics();
    public Wrap wrap                = new Wrap();
    public SystemEventIE ie         = new SystemEventIE();
	public Popup popup				= new Popup();
	
	/**
	 * Builds the text in three parts: a heading with the event name, a common line with time, id,
	 * sid and call.ckind, and then lines chosen by id. Continuation lines start with a fixed run
	 * of spaces and the <EventData> tag. Line breaks come only from the appended
	 * System.getProperty("line.separator") values.
	 */
	public void print() {
		
		StringBuffer msg = new StringBuffer();
		msg.append( " [" + NXHelper.eventToString(this.id) + "]" + System.getProperty("line.separator") );
		// On a fresh instance the time prints as 00000000000: Time writes year 0 as "0" and pads
		// each of the five zero fields after it to "00".
		msg.append( "                    <EventData> time[" + this.time.toString() + "]" );
		msg.append( " event[" + this.id + "]" );
		msg.append( " sid[" + this.sid + "]" );
		msg.append( " callkind[" + this.call.ckind + "]" + System.getProperty("line.separator") );
		
		// Each case label must be a compile-time constant from NXDef, and a label can appear only
		// once. Labels that share a body are stacked with no break between them.
		switch(this.id) {
			// Conferenced and Transferred print the same fields: monitor, ctype, cnid, ucid,
			// other, callid, uui, cause, third, priOldcallid, secOldcallid, the three connection
			// lists, and the uei and ci length/data pairs.
			case NXDef.cubeEK_Conferenced:
				msg.append( "                    <EventData> monitor[" + this.monitor + "]" );
				msg.append( " ctype[" + this.call.type + "]" );
				msg.append( " cnid[" + this.cnid + "]" );
				msg.append( " ucid[" + this.ucid + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> other[" + this.call.other + "]" );
				msg.append( " callid[" + this.call.c1 + "]" );
				msg.append( " uui[" + this.call.uui + "]" );
				msg.append( " cause[" + this.call.cause + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> third[" + this.call.third + "]" );
				msg.append( " priOldcallid[" + this.call.c2 + "]" );
				msg.append( " secOldcallid[" + this.call.c3 + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> connection1[" + this.call.connlist1 + "]" );
				msg.append( " connection2[" + this.call.connlist2 + "]" );
				msg.append( " connection3[" + this.call.connlist3 + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> uei[" + this.call.uei.len + "]" + "[" + this.call.uei.data + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> ci[" + this.call.ci.len + "]" + "[" + this.call.ci.data + "]" + System.getProperty("line.separator") );
				break;
			// NetworkReached prints monitor, callid, ucid, cause, other, uui and called, with no
			// ctype, cnid, uei or ci lines.
			case NXDef.cubeEK_NetworkReached:
				msg.append( "                    <EventData> monitor[" + this.monitor + "]" );
				msg.append( " callid[" + this.call.c1 + "]" );
				msg.append( " ucid[" + this.ucid + "]" );
				msg.append( " cause[" + this.call.cause + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> other[" + this.call.other + "]" );
				msg.append( " uui[" + this.call.uui + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> called[" + this.call.called + "]" + System.getProperty("line.separator") );
				break;
			// Retrieved prints exactly the same fields as Held, so a change to one output should
			// be mirrored in the other.
			case NXDef.cubeEK_Retrieved:
				msg.append( "                    <EventData> monitor[" + this.monitor + "]" );
				msg.append( " callid[" + this.call.c1 + "]" );
				msg.append( " ucid[" + this.ucid + "]" );
				msg.append( " cause[" + this.call.cause + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> other[" + this.call.other + "]" );
				msg.append( " uui[" + this.call.uui + "]" + System.getProperty("line.separator") );
				break;
			// Originated prints the Retrieved set plus called and origin on a third line.
			case NXDef.cubeEK_Originated:
				msg.append( "                    <EventData> monitor[" + this.monitor + "]" );
				msg.append( " callid[" + this.call.c1 + "]" );
				msg.append( " ucid[" + this.ucid + "]" );
				msg.append( " cause[" + this.call.cause + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> other[" + this.call.other + "]" );
				msg.append( " uui[" + this.call.uui + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> called[" + this.call.called + "]" );
				msg.append( " origin[" + this.call.origin + "]" + System.getProperty("line.separator") );
				break;
			case NXDef.cubeEK_Held:
				msg.append( "                    <EventData> monitor[" + this.monitor + "]" );
				msg.append( " callid[" + this.call.c1 + "]" );
				msg.append( " ucid[" + this.ucid + "]" );
				msg.append( " cause[" + this.call.cause + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> other[" + this.call.other + "]" );
				msg.append( " uui[" + this.call.uui + "]" + System.getProperty("line.separator") );
				break;
			// Failed prints ctype, cnid and ucid first, then other, callid, uui and cause, then
			// called, and prints no uei or ci.
			case NXDef.cubeEK_Failed:
				msg.append( "                    <EventData> monitor[" + this.monitor + "]" );
				msg.append( " ctype[" + this.call.type + "]" );
				msg.append( " cnid[" + this.cnid + "]" );
				msg.append( " ucid[" + this.ucid + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> other[" + this.call.other + "]" );
				msg.append( " callid[" + this.call.c1 + "]" );
				msg.append( " uui[" + this.call.uui + "]" );
				msg.append( " cause[" + this.call.cause + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> called[" + this.call.called + "]" + System.getProperty("line.separator") );
				break;
			// Established prints the Failed set plus third and the queue's wQueue; called shares
			// the third line with them.
			case NXDef.cubeEK_Established:
				msg.append( "                    <EventData> monitor[" + this.monitor + "]" );
				msg.append( " ctype[" + this.call.type + "]" );
				msg.append( " cnid[" + this.cnid + "]" );
				msg.append( " ucid[" + this.ucid + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> other[" + this.call.other + "]" );
				msg.append( " callid[" + this.call.c1 + "]" );
				msg.append( " uui[" + this.call.uui + "]" );
				msg.append( " cause[" + this.call.cause + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> third[" + this.call.third + "]" );
				msg.append( " called[" + this.call.called + "]" );
				msg.append( " queuewQueue[" + this.queue.wQueue + "]" + System.getProperty("line.separator") );
				break;
			// Delivered prints the same first two lines as Established and adds third and wQueue.
			// It prints uei and ci where Established prints called.
			case NXDef.cubeEK_Delivered:
				msg.append( "                    <EventData> monitor[" + this.monitor + "]" );
				msg.append( " ctype[" + this.call.type + "]" );
				msg.append( " cnid[" + this.cnid + "]" );
				msg.append( " ucid[" + this.ucid + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> other[" + this.call.other + "]" );
				msg.append( " callid[" + this.call.c1 + "]" );
				msg.append( " uui[" + this.call.uui + "]" );
				msg.append( " cause[" + this.call.cause + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> third[" + this.call.third + "]" );
				msg.append( " queuewQueue[" + this.queue.wQueue + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> uei[" + this.call.uei.len + "]" + "[" + this.call.uei.data + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> ci[" + this.call.ci.len + "]" + "[" + this.call.ci.data + "]" + System.getProperty("line.separator") );
				break;
			// ConnectionCleared produces the default output with ucid added to the first line.
			case NXDef.cubeEK_ConnectionCleared:
				msg.append( "                    <EventData> monitor[" + this.monitor + "]" );
				msg.append( " ctype[" + this.call.type + "]" );
				msg.append( " cnid[" + this.cnid + "]" );
				msg.append( " ucid[" + this.ucid + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> other[" + this.call.other + "]" );
				msg.append( " callid[" + this.call.c1 + "]" );
				msg.append( " uui[" + this.call.uui + "]" );
				msg.append( " cause[" + this.call.cause + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> uei[" + this.call.uei.len + "]" + "[" + this.call.uei.data + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> ci[" + this.call.ci.len + "]" + "[" + this.call.ci.data + "]" + System.getProperty("line.separator") );
				break;
			// ServiceInitiated omits other, ctype and cnid; uui opens its second line, followed by
			// cause.
			case NXDef.cubeEK_ServiceInitiated:
				msg.append( "                    <EventData> monitor[" + this.monitor + "]" );
				msg.append( " callid[" + this.call.c1 + "]" );
				msg.append( " ucid[" + this.ucid + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> uui[" + this.call.uui + "]" );
				msg.append( " cause[" + this.call.cause + "]" + System.getProperty("line.separator") );
				break;
			case NXDef.cubeEK_Transferred:
				msg.append( "                    <EventData> monitor[" + this.monitor + "]" );
				msg.append( " ctype[" + this.call.type + "]" );
				msg.append( " cnid[" + this.cnid + "]" );
				msg.append( " ucid[" + this.ucid + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> other[" + this.call.other + "]" );
				msg.append( " callid[" + this.call.c1 + "]" );
				msg.append( " uui[" + this.call.uui + "]" );
				msg.append( " cause[" + this.call.cause + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> third[" + this.call.third + "]" );
				msg.append( " priOldcallid[" + this.call.c2 + "]" );
				msg.append( " secOldcallid[" + this.call.c3 + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> connection1[" + this.call.connlist1 + "]" );
				msg.append( " connection2[" + this.call.connlist2 + "]" );
				msg.append( " connection3[" + this.call.connlist3 + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> uei[" + this.call.uei.len + "]" + "[" + this.call.uei.data + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> ci[" + this.call.ci.len + "]" + "[" + this.call.ci.data + "]" + System.getProperty("line.separator") );
				break;
			// The six stacked labels, LoggedOn through LoggedOff, share one body that prints agent
			// fields instead of call fields. A new code of this kind needs its own label here;
			// otherwise it falls to the call-oriented default.
			case NXDef.cubeEK_LoggedOn:
			case NXDef.cubeEK_AfterCallWork:
			case NXDef.cubeEK_OtherWork:
			case NXDef.cubeEK_Ready:
			case NXDef.cubeEK_NotReady:
			case NXDef.cubeEK_LoggedOff:
				msg.append( "                    <EventData> monitor[" + this.monitor + "]" );
				msg.append( " agentid[" + this.agent.id + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> part[" + this.agent.partName + "]" );
				msg.append( " group[" + this.agent.groupName + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> mode[" + this.agent.mode + "]" );
				msg.append( " workmode[" + this.agent.wmode + "]" );
				msg.append( " reasoncode[" + this.agent.reason + "]" + System.getProperty("line.separator") );
				break;
			// Any id without its own case, including an unknown code, prints the call-oriented set
			// without ucid.
			default:
				msg.append( "                    <EventData> monitor[" + this.monitor + "]" );
				msg.append( " ctype[" + this.call.type + "]" );
				msg.append( " cnid[" + this.cnid + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> other[" + this.call.other + "]" );
				msg.append( " callid[" + this.call.c1 + "]" );
				msg.append( " uui[" + this.call.uui + "]" );
				msg.append( " cause[" + this.call.cause + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> uei[" + this.call.uei.len + "]" + "[" + this.call.uei.data + "]" + System.getProperty("line.separator") );
				msg.append( "                    <EventData> ci[" + this.call.ci.len + "]" + "[" + this.call.ci.data + "]" + System.getProperty("line.separator") );
				break;
		}
		// The whole text goes out in one LogMessage call with the LOG1 constant. getSimpleName
		// reports a subclass's own name when print runs on a subclass instance.
		Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), msg.toString());
    }
	
}
