/*
 * Exposes the shared NXHandle API object as static calls whose signatures use this package's cube*
 * data types. One static flag records whether a server session is open: the open methods set it
 * only when the API returns 1, closeServer clears it, and until it is set every other forwarding
 * method returns NXDef.cubeNotOn, except getEvent, which returns NXDef.cubeNoEvent. Most methods
 * pass their arguments straight to the API. getEvent and the agent list queries instead receive
 * the API's own EventData or Agent objects. They copy selected fields into the caller's
 * cubeEventData or cubeAgentData, and only when the result is 1.
 */
package com.nexus.nxjni;

import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.data.Agent;
import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.data.RtnAbandonCallInfo;
import com.nexus.capi.core.def.NXDef;

public class NXJniHandle {
	/**
	 * Becomes true only after an open gets 1 from the API, and false again after a failed open or
	 * closeServer. Because it is static, one session is tracked for the whole class, whatever the
	 * number of callers.
	 */
	private static boolean used = false;

	/**
	 * Package-private and empty, since every member is static and no instance state exists.
	 */
	NXJniHandle() {
	}

	/**
	 * While the flag is set, a second open returns 2 without calling the API. Any result other
	 * than 1 counts as failure: the API's closeServer is called, the flag stays false and the
	 * API's code is returned unchanged.
	 */
	public static int openServer(String hosts, String device, String appname) {

		if(used) {return 2;}
		
		int result = NXHandle.getInstance().api().openServer(hosts, device, appname);
		if (result != 1) {
			used = false;
			NXHandle.getInstance().api().closeServer();
			return result;
		} else {
			used = true;
			return result;
		}
	}

	/**
	 * Joins ip and port into the host string form the first overload passes on, e.g. ip "a" and
	 * port 9709 give "a:9709". Note that appname comes first here but last in the API call.
	 * Refusal and failure handling match openServer(hosts, device, appname).
	 */
	public static int openServer(String appname, String ip, int port, String device, int dType) {

		if(used) {return 2;}
		int result = NXHandle.getInstance().api().openServer(ip+":"+port,device, appname);
		if (result != 1) {
			used = false;
			NXHandle.getInstance().api().closeServer();
			return result;
		} else {
			used = true;
			return result;
		}
	}

	/**
	 * Builds a two-entry host list that shares one port, e.g. "a", "b" and 9709 give
	 * "a:9709,b:9709", so both servers reach the API in a single openServer call.
	 */
	public static int openServerHA(String appname, String ip, String ip2, int port, String device, int dType) {

		if(used) {return 2;}
		int result = NXHandle.getInstance().api().openServer(ip+":"+port+","+ip2+":"+port,device, appname);
		if (result != 1) {
			used = false;
			NXHandle.getInstance().api().closeServer();
			return result;
		} else {
			used = true;
			return result;
		}
	}

	/**
	 * Clears the flag before calling the API, so a second closeServer returns NXDef.cubeNotOn
	 * without reaching the API, whatever the first close reported.
	 */
	public static int closeServer() {
		if(!used) {return NXDef.cubeNotOn;}
		used = false;
		return NXHandle.getInstance().api().closeServer();
	}

	/**
	 * Needs an open session, but no other order is enforced here; repeated starts or stops are
	 * forwarded to the API as they are.
	 */
	public static int monitorStart() {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().monitorStart();
	}

	public static int monitorStop() {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().monitorStop();
	}

	/**
	 * Polls the API into a fresh EventData. Only when the result is 1 does it copy that data field
	 * by field into the caller's object. For any other result eventData is left as it was, so
	 * values from an earlier event remain and the result must be checked before reading it.
	 */
	public static int getEvent(cubeEventData eventData) {
		if(!used) {return NXDef.cubeNoEvent;}
		
		EventData tempEventData = new EventData();

		int result = NXHandle.getInstance().api().getEvent(tempEventData);

		if (result == 1) {
			eventData.event = tempEventData.id;
			eventData.cnid = tempEventData.cnid;
			eventData.ucid = tempEventData.ucid;
			eventData.centerid = tempEventData.centerid;
			eventData.tenantid = tempEventData.tenantid;
			eventData.ticketid = tempEventData.ticketid;
			eventData.gate = tempEventData.gate;
			eventData.ServerID = tempEventData.sid;
			// The short cast keeps only the low 16 bits, e.g. an integral 70000 becomes 4464
			// (70000 - 65536).
			eventData.cnsq = (short) tempEventData.cnsq;
			eventData.tag = tempEventData.tag;
			eventData.monitorParty = tempEventData.monitor;

			// The nested timeStamp, UEI, CI and ie objects of eventData are written into, not
			// replaced. The caller's object must therefore already hold non-null instances of
			// them, or these lines throw NullPointerException.
			eventData.timeStamp.year = tempEventData.time.year;
			eventData.timeStamp.month = tempEventData.time.month;
			eventData.timeStamp.day = tempEventData.time.day;
			eventData.timeStamp.hour = tempEventData.time.hour;
			eventData.timeStamp.minute = tempEventData.time.minute;
			eventData.timeStamp.second = tempEventData.time.second;

			// call.type feeds both ctype and type, so after a successful poll the two fields carry
			// the same value.
			eventData.ctype = tempEventData.call.type;
			eventData.callRefId = tempEventData.call.c1;
			eventData.priOldCallRefId = tempEventData.call.c2;
			eventData.secOldCallRefId = tempEventData.call.c3;
			eventData.eventCause = tempEventData.call.cause;

			eventData.type = tempEventData.call.type;
			eventData.callKind = tempEventData.call.ckind;
			eventData.otherParty = tempEventData.call.other;
			eventData.otherPartyCause = tempEventData.call.othercause;
			eventData.thirdParty = tempEventData.call.third;
			eventData.thirdPartyCause = tempEventData.call.thirdcause;
			eventData.calledParty = tempEventData.call.called;
			eventData.originatingParty = tempEventData.call.origin;
			eventData.UUI = tempEventData.call.uui;

			eventData.UEI.UEILen = tempEventData.call.uei.len;
			eventData.UEI.UEIData = tempEventData.call.uei.data;

			eventData.CI.CILen = tempEventData.call.ci.len;
			eventData.CI.CIData = tempEventData.call.ci.data;

			eventData.connectionList1 = tempEventData.call.connlist1;
			eventData.connectionList2 = tempEventData.call.connlist2;
			eventData.connectionList3 = tempEventData.call.connlist3;

			eventData.numberOfQueue = tempEventData.queue.wQueue;

			eventData.agentId = tempEventData.agent.id;
			eventData.agentGroup = tempEventData.agent.groupName;
			eventData.reasonCode = tempEventData.agent.reason;
			eventData.wokeMode = tempEventData.agent.wmode;

			eventData.ie.typeIE = tempEventData.ie.type;
		}

		return result;
	}

	/**
	 * Forwards only the device string, so both addDevice overloads reach the same API call.
	 */
	public static int addDevice(String device, int dtype) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().addDevice(device);
	}

	public static int addDevice(String device) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().addDevice(device);
	}

	public static int removeDevice(String device) {
		if(!used) {return NXDef.cubeNotOn;}
		
		return NXHandle.getInstance().api().removeDevice(device);
	}

	public static int waitTimeGet(String queue, int[] wTime, int[] wCount) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().waitTimeGet(queue, wTime, wCount);
	}

	public static int pwdConfirm(int device, int confirm, String attach) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().pwdConfirm(device, confirm, attach);
	}

	public static int pwdConfirm(String device, int confirm, String attach) {
		if(!used) {return NXDef.cubeNotOn;}
		// The device string is parsed with Integer.parseInt before forwarding. A value such as
		// "10a" throws NumberFormatException instead of returning an error code.
		return NXHandle.getInstance().api().pwdConfirm(Integer.parseInt(device), confirm, attach);
	}
	
	
	public static int setUEIData(int sid, int cid, String uei) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().setUEIData(sid, cid, uei);
	}

	public static int getUEIData(int sid, int cid, String[] uei, String[] ci) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().getUEIData(sid, cid, uei, ci);
	}

	/**
	 * Dispatches on agentMode to one of five API calls, each taking a different subset of the
	 * arguments. Logon uses group, reason and work; logoff uses group and reason; notReady, ready
	 * and afterWork use device, id and reason. Any other mode returns NXDef.cubeInvParam, but the
	 * session check runs first, so with no session the result is NXDef.cubeNotOn whatever the
	 * mode.
	 */
	public static int setFeatureAgentStatus(String device, int agentMode, String id, String group, String part, int reason, int work) {
		if(!used) {return NXDef.cubeNotOn;}
		switch (agentMode) {
		case NXDef.cubeV_AgentLogon:
			return NXHandle.getInstance().api().logon(device, id, group, reason, work);
		case NXDef.cubeV_AgentLogoff:
			return NXHandle.getInstance().api().logoff(device, id, group, reason);
		case NXDef.cubeV_AgentNotReady:
			return NXHandle.getInstance().api().notReady(device, id, reason);
		case NXDef.cubeV_AgentReady:
			return NXHandle.getInstance().api().ready(device, id, reason);
		case NXDef.cubeV_AgentAfterCallWork:
			return NXHandle.getInstance().api().afterWork(device, id, reason);
		}
		return NXDef.cubeInvParam;
	}

	public static int agentReadyGetCount(int group, int part, int maxCount, int[] readCount) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().agentReadyGetCount(group, part, maxCount, readCount);
	}

	/**
	 * makeCall and dial are interchangeable: both forward the same five arguments to the API's
	 * dial.
	 */
	public static int makeCall(String calling, String called, String uui, String uei, String ci) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().dial(calling, called, uui, uei, ci);
	}

	public static int dial(String calling, String called, String uui, String uei, String ci) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().dial(calling, called, uui, uei, ci);
	}

	/**
	 * The API takes calling before the call id, so the first two arguments swap places when
	 * forwarded. singleStepConference does the same reordering for ssconference.
	 */
	public static int singleStepTransfer(int cid, String calling, String called, int mode, String uui, String uei, String ci) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().sstransfer(calling, cid, called, uui, uei, ci);
	}

	public static int singleStepConference(int cid, String calling, String called, int mode, String uui, String uei, String ci) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().ssconference(calling, cid, called, uui, uei, ci);
	}

	/**
	 * The three overloads differ only in whether cnid is an int or a String and in the trailing
	 * ticketid. Each passes its arguments unchanged to the matching API overload.
	 */
	public static int putTraceInfo(int cnid, int callid, String channel, String serviceCode, String serviceCodeName, String digit, String dnis, String ani, int reason, String target,
			String attach) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().putTraceInfo(cnid, callid, channel, serviceCode, serviceCodeName, digit, dnis, ani, reason, target, attach);
	}

	public static int putTraceInfo(String cnid, int callid, String channel, String serviceCode, String serviceCodeName, String digit, String dnis, String ani, int reason, String target,
			String attach) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().putTraceInfo(cnid, callid, channel, serviceCode, serviceCodeName, digit, dnis, ani, reason, target, attach);
	}

	public static int putTraceInfo(String cnid, int callid, String channel, String serviceCode, String serviceCodeName, String digit, String dnis, String ani, int reason, String target,
			String attach, String ticketid) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().putTraceInfo(cnid, callid, channel, serviceCode, serviceCodeName, digit, dnis, ani, reason, target, attach, ticketid);
	}
	
	public static int registerCall(int serverID,int cid, String calling, String uui, String uei, int isallow) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().registerCall(serverID, cid, calling, uui, uei, isallow);
	}

	public static int releaseCall(int serverID,int cid,String calling,String called) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().releaseCall(serverID, cid, calling, called);
	}

	public static int allowRouting(int serverID,int cid,String calling,int isallow) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().allowRouting(serverID, cid, calling, isallow);
	}
	public static int queryAgentStatusEx(int device, String id, String[] queryAgentID, int[] queryAgentMode, int[] queryAgentDN, int[] queryAgentblendMode, int[] queryAgentblockMode, int[] queryAgentTime, int[] queryAgentType) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().queryAgentStatusEx(device, id, queryAgentID, queryAgentMode, queryAgentDN, queryAgentblendMode, queryAgentblockMode, queryAgentTime, queryAgentType);
	}
	
	/**
	 * From here to reconnect, the call-control methods do no checks beyond the session flag and
	 * pass device strings and call ids straight through.
	 */
	public static int answer(String calling, int c1) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().answer(calling, c1);
	}

	public static int clear(String calling, int c1) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().clear(calling, c1);
	}

	public static int hold(String calling, int c1) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().hold(calling, c1);
	}

	public static int retrieve(String calling, int c1) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().retrieve(calling, c1);
	}

	public static int consult(String calling, int c1, int mode, String called, String uui, String uei, String ci) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().consult(calling, c1, mode, called, uui, uei, ci);
	}

	public static int conference(String calling, int c1, String held, int c2) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().conference(calling, c1, held, c2);
	}

	public static int transfer(String calling, int c1, String held, int c2) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().transfer(calling, c1, held, c2);
	}

	public static int reconnect(String calling, int c1, String held, int c2) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().reconnect(calling, c1, held, c2);
	}

	public static int getAbandonCallInfo(String ani, RtnAbandonCallInfo abandonCallInfo) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().getAbandonCallInfo(ani, abandonCallInfo);
	}

	/**
	 * The API fills a local 100-entry Agent buffer and readCount[0]. Only on a result of 1 are the
	 * first readCount[0] entries turned into new cubeAgentData objects in the caller's array,
	 * which must have at least that many slots. Only name, dn (from Agent.device) and id are
	 * copied, so fields like mode and blend keep their defaults of "" and 0. Unlike the
	 * agentReadyGet family, this API call takes readCount before the buffer.
	 */
	public static int agentGetBySkill(int tenant, int skill, int agentMode, int maxCount, int[] readCount, cubeAgentData[] agents) {
		if(!used) {return NXDef.cubeNotOn;}
		Agent[] tempAgents = new Agent[100];

		int result = NXHandle.getInstance().api().agentGetBySkill(tenant, skill, agentMode, maxCount, readCount, tempAgents);

		if (result == 1) {
			// Slots from readCount[0] on are not touched. With 3 agents read, only agents[0] to
			// agents[2] are rebuilt, and later slots keep whatever the caller had put there.
			for (int i = 0 ; i < readCount[0] ; i++) {
				agents[i] = new cubeAgentData();
				agents[i].name = tempAgents[i].name;
				agents[i].dn = tempAgents[i].device;
				agents[i].id = tempAgents[i].id;
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Same buffer-and-copy pattern as agentGetBySkill, but the API takes the buffer before
	 * readCount, and each copy carries nine fields: name, dn, id, group, groupName, part,
	 * partName, blend and ctime.
	 */
	public static int agentReadyGetII(String group, String part, int maxCount, int[] readCount, cubeAgentData[] agents) {
		if(!used) {return NXDef.cubeNotOn;}
		Agent[] tempAgents = new Agent[100];
		int result = NXHandle.getInstance().api().agentReadyGetII(group, part, maxCount, tempAgents, readCount);
		if (result == 1) {
			for (int i = 0 ; i < readCount[0] ; i++) {
				agents[i] = new cubeAgentData();
				agents[i].name = tempAgents[i].name;
				agents[i].dn= tempAgents[i].device;
				agents[i].id= tempAgents[i].id;
				agents[i].group= tempAgents[i].group;
				agents[i].groupName= tempAgents[i].groupName;
				agents[i].part= tempAgents[i].part;
				agents[i].partName= tempAgents[i].partName;
				agents[i].blend= tempAgents[i].blend;
				agents[i].ctime= tempAgents[i].ctime;


			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Copies the same nine fields as agentReadyGetII; the two methods differ only in which API
	 * method fills the buffer.
	 */
	public static int agentReadyGetEx(String group, String part, int maxCount, int[] readCount, cubeAgentData[] agents) {
		if(!used) {return NXDef.cubeNotOn;}
		Agent[] tempAgents = new Agent[100];
		int result = NXHandle.getInstance().api().agentReadyGetEx(group, part, maxCount, tempAgents, readCount);
		if (result == 1) {

			for (int i = 0; i < readCount[0]; i++) {
				agents[i] = new cubeAgentData();
				agents[i].name = tempAgents[i].name;
				agents[i].dn = tempAgents[i].device;
				agents[i].id = tempAgents[i].id;
				agents[i].group = tempAgents[i].group;
				agents[i].groupName= tempAgents[i].groupName;
				agents[i].part =  tempAgents[i].part;
				agents[i].partName= tempAgents[i].partName;
				agents[i].blend =tempAgents[i].blend;
				agents[i].ctime = tempAgents[i].ctime;
			}
			return result;
		} else {
			return result;
		}

	}

	/**
	 * Copies only dn, id, blend and ctime, so name, group, part and their names stay empty strings
	 * in the returned objects. agentReadyGetW, agentBusyGet and agentBusyGetII use this same
	 * four-field copy.
	 */
	public static int agentReadyGet(String group, String part, int maxCount, int[] readCount, cubeAgentData[] agents) {
		if(!used) {return NXDef.cubeNotOn;}
		Agent[] tempAgents = new Agent[100];
		int result = NXHandle.getInstance().api().agentReadyGet(group, part, maxCount, tempAgents, readCount);
		if (result == 1) {

			for (int i = 0; i < readCount[0]; i++) {
				agents[i] = new cubeAgentData();
				agents[i].dn = tempAgents[i].device;
				agents[i].id = tempAgents[i].id;
				agents[i].blend = tempAgents[i].blend;
				agents[i].ctime = tempAgents[i].ctime;
			}
			return result;
		} else {
			return result;
		}

	}

	/**
	 * workmode goes to the API as the last argument, after readCount; the copy matches
	 * agentReadyGet.
	 */
	public static int agentReadyGetW(String group, String part, int maxCount, int[] readCount, cubeAgentData[] agents, int workmode) {
		if(!used) {return NXDef.cubeNotOn;}
		Agent[] tempAgents = new Agent[100];
		int result = NXHandle.getInstance().api().agentReadyGetW(group, part, maxCount, tempAgents, readCount, workmode);
		if (result == 1) {

			for (int i = 0; i < readCount[0]; i++) {
				agents[i] = new cubeAgentData();
				agents[i].dn = tempAgents[i].device;
				agents[i].id = tempAgents[i].id;
				agents[i].blend = tempAgents[i].blend;
				agents[i].ctime = tempAgents[i].ctime;
			}
			return result;
		} else {
			return result;
		}

	}

	/**
	 * Busy-agent counterpart of agentReadyGet with the same four-field copy. Both branches return
	 * the API's code as it is; only the copying depends on it.
	 */
	public static int agentBusyGet(String group, String part, int maxCount, int[] readCount, cubeAgentData[] agents) {
		if(!used) {return NXDef.cubeNotOn;}
		Agent[] tempAgents = new Agent[100];
		int result = NXHandle.getInstance().api().agentBusyGet(group, part, maxCount, tempAgents, readCount);

		if (result == 1) {

			for (int i = 0; i < readCount[0]; i++) {
				agents[i] = new cubeAgentData();
				agents[i].dn = tempAgents[i].device;
				agents[i].id = tempAgents[i].id;
				agents[i].blend =tempAgents[i].blend;
				agents[i].ctime = tempAgents[i].ctime;
			}
			return result;
		} else {
			return result;
		}

	}

	public static int agentBusyGetII(String group, String part, int maxCount, int[] readCount, cubeAgentData[] agents) {
		if(!used) {return NXDef.cubeNotOn;}
		Agent[] tempAgents = new Agent[100];
		int result = NXHandle.getInstance().api().agentBusyGetII(group, part, maxCount, tempAgents, readCount);

		if (result == 1) {

			for (int i = 0; i < readCount[0]; i++) {
				agents[i] = new cubeAgentData();
				agents[i].dn = tempAgents[i].device;
				agents[i].id = tempAgents[i].id;
				agents[i].blend =tempAgents[i].blend;
				agents[i].ctime = tempAgents[i].ctime;
			}
			return result;
		} else {
			return result;
		}

	}

	/**
	 * The second overload also forwards blendMode; otherwise the two are identical pass-throughs.
	 */
	public static int getAgentCount(String reqlist, int agentMode, int[] readCount) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().getAgentCount(reqlist, agentMode, readCount);
	}

	public static int getAgentCount(String reqlist, int agentMode, int blendMode, int[] readCount) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().getAgentCount(reqlist, agentMode, blendMode, readCount);
	}

	public static int sqlExecute(String device, String query) {
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().sqlExecute(device, query);
	}

	/**
	 * Unlike the other agent queries, the caller's Agent array goes straight to the API with no
	 * copy into cubeAgentData. The read count comes back through a String array, the total through
	 * an int array.
	 */
	public static int getAgentEx(String device, String id, String skill, String tennant, String group, String part, String mode, String blend, String maxcount, Agent[] agents, String[] readcount, int[] totalcount){
		if(!used) {return NXDef.cubeNotOn;}
		return NXHandle.getInstance().api().getAgentEx(device, id, skill, tennant, group, part, mode, blend, maxcount, agents, readcount, totalcount);
	}

	/**
	 * Runs a manual check: reads a comma-separated host list from the nxjni.hosts system property
	 * or its built-in default, opens a two-server session on port 9709 as device "1001", starts
	 * monitoring and prints two agent queries. The list needs at least two entries, or ips[1]
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) {
		String[] ips = System.getProperty("nxjni.hosts", "203.0.113.151,203.0.113.152").split(",");
		int result = NXJniHandle.openServerHA("", ips[0], ips[1], 9709, "1001", 1);

		if (result != 1) {
			NXJniHandle.closeServer();
			return;
		}

		result = NXJniHandle.monitorStart();
		System.out.println("monitorStart : " + result);

		int[] readCount = new int[1];
		cubeAgentData[] agents = new cubeAgentData[64];
		// Asks for up to 10 ready agents of group "100" and part "2000". The name printed below is
		// filled because agentReadyGetII copies it.
		result = NXJniHandle.agentReadyGetII("100", "2000", 10, readCount, agents);
		System.out.println("agentReadyGetII : " + result);
		if (result == 1) {
			for (int i = 0; i < readCount[0]; i++) {
				System.out.println("dn : " + agents[i].dn + ", id : " + agents[i].id + ", name : " + agents[i].name);
			}
			System.out.println();
		}

		readCount = new int[1];
		agents = new cubeAgentData[64];
		// Queries tenant 1 and skill 55 with agent mode 3 and at most 10 agents. This query copies
		// name, dn and id, the three fields printed below.
		result = NXJniHandle.agentGetBySkill(1, 55, 3, 10, readCount, agents);
		System.out.println("agentGetBySkill : " + result);
		if (result == 1) {
			for (int i = 0; i < readCount[0]; i++) {
				System.out.println("dn : " + agents[i].dn + ", id : " + agents[i].id + ", name : " + agents[i].name);
			}
			System.out.println();
		}

	}

}
