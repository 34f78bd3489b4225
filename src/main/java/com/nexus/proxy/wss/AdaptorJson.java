/*
 * Bridges JSON text from websocket sessions to a CAPI client and back. call parses a session's
 * message, dispatches on "fname" to a CAPI method, and either answers at once with an error result
 * or parks the session in reqMap under the returned invoke id. onResponse, called back by
 * NXcapiService, takes that session out of reqMap, merges the response fields into a re-parse of
 * the session's message and sends it. onEvent turns CTI events into JSON and hands them to the
 * WssEventListener keyed by monitor. start must run first, since it creates the nxcapi that the
 * other methods use.
 */
package com.nexus.proxy.wss;

import com.nexus.capi.core.adapter.CAPI;
import com.nexus.capi.core.data.Agent;
import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.data.RequestPrevMsg;
import com.nexus.capi.core.data.ResponseData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.util.helper.NXHelper;
import com.nexus.proxy.ErrorCode;
import com.nexus.proxy.link.EventListener;
import com.nexus.proxy.link.NXcapiService;
import com.nexus.proxy.link.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class AdaptorJson implements ResponseListener, EventListener {
	/**
	 * Results below 100 are sent back as immediate result codes and 100 or above are invoke ids: a
	 * result of 5 is answered as "result":5, while 150 parks the session under key 150.
	 */
	static final int INVOKEID_MIN = 100;
	private NXcapiService	nxcapi;
	/**
	 * Maps each pending invoke id to the session that must get its reply; call adds entries and
	 * onResponse removes them.
	 */
	private Map<Integer, WssSession>	reqMap = new HashMap<>();
	
	/**
	 * Receives every event JSON and each login the server accepted.
	 */
	private WssEventListener	listener;
	
	
	public AdaptorJson(WssEventListener l) {
		listener = l;
	}
	
	/**
	 * Both listeners are registered before the service thread starts, so its first callbacks
	 * already reach this object; as a daemon the thread does not keep the JVM alive.
	 */
	public void start(NXcapiService.LINK_MODE mode, String hosts, String appName, String uuid) {
		nxcapi = new NXcapiService(mode, hosts, appName, uuid);
		nxcapi.setResponseListener(this);
		nxcapi.setEventListener(this);
		nxcapi.setDaemon(true);
		nxcapi.setName("nxcapi_proxy_nxservice");
		nxcapi.start();
	}

	public NXcapiService.LINK_MODE serverLinkMode() {
		return nxcapi.mode();
	}

	public NXcapiService.SERVER_STATE serverState() {
		return nxcapi.state();
	}
	
	private synchronized Map<Integer, WssSession> reqMap() {
		return reqMap;
	}
	
	/**
	 * Returns the parsed object; if it lacks "fname" it also gets "result" NOT_SUPPORT. Unparsable
	 * text yields a new object holding the raw text under "your message" with INVALID_JSON_TYPE.
	 * Valid JSON that is not an object makes the cast throw ClassCastException to the caller.
	 */
	public JSONObject jsonParse(String jsonData) {
		JSONParser parser = new JSONParser();
		JSONObject obj = null;
		try {
			obj = (JSONObject) parser.parse(jsonData);
			if(obj.containsKey("fname") == true) {
				return obj;
			}
			else {
				error(obj, ErrorCode.NOT_SUPPORT);
				return obj;
			}
		} catch (ParseException e) {
			obj = new JSONObject();
			obj.put("your message", jsonData);
			error(obj, ErrorCode.INVALID_JSON_TYPE);
			return obj;
		}
	}
	
	/**
	 * Null here means any of three cases: the key is absent, the text does not parse, or the key
	 * holds JSON null.
	 */
	public Object getValue(String jsonData, String key) {
		JSONParser parser = new JSONParser();
		JSONObject obj = null;
		try {
			obj = (JSONObject) parser.parse(jsonData);
			if(obj.containsKey(key) == false) {
				return null;
			}
			return obj.get(key);
		} catch (ParseException e) {
			return null;
		}
	}
	
	/**
	 * On a parse failure the error JSON from error() is returned in place of the updated text, so
	 * callers can only tell the cases apart by its "result".
	 */
	public String setValue(String jsonData, String key, String val) {
		JSONParser parser = new JSONParser();
		JSONObject obj = null;
		try {
			obj = (JSONObject) parser.parse(jsonData);
		} catch (ParseException e) {
			obj = new JSONObject();
			obj.put("your message", jsonData);
			error(obj, ErrorCode.INVALID_JSON_TYPE);
			return obj.toJSONString();
		}
		return setValue(obj, key, val); 
	}

	public String setValue(String jsonData, String key, int val) {
		JSONParser parser = new JSONParser();
		JSONObject obj = null;
		try {
			obj = (JSONObject) parser.parse(jsonData);
		} catch (ParseException e) {
			obj = new JSONObject();
			obj.put("your message", jsonData);
			error(obj, ErrorCode.INVALID_JSON_TYPE);
			return obj.toJSONString();
		}
		return setValue(obj, key, val); 
	}
	
	/**
	 * These overloads change the given object in place and return its text; onResponse relies on
	 * the in-place change and ignores the returned string.
	 */
	public String setValue(JSONObject json, String key, String val) {
		json.put(key, val);
		return json.toJSONString();
	}

	public String setValue(JSONObject json, String key, int val) {
		json.put(key, val);
		return json.toJSONString();
	}

	public String setValue(JSONObject json, String key, Object val) {
		json.put(key, val);
		return json.toJSONString();
	}
	
	/**
	 * Overwrites any "result" already in obj, changing the caller's object as well as returning
	 * its text.
	 */
	public String error(JSONObject obj, int result) {
		obj.put("result", result);
		return obj.toJSONString();
	}

	
	@Override
	public void onResponse(ResponseData resData) {
		try {
			// wait up to 5 seconds for the originating request to be registered
			long startTime = System.currentTimeMillis();
			long gapTime = System.currentTimeMillis() - startTime;
			
			// call stores the session only after the CAPI method returns, so a quick response can
			// arrive here first; the loop polls every 10 ms. After about 5000 ms it ends, remove
			// finds nothing and the response is dropped.
			while(gapTime < 5000) {
				gapTime = System.currentTimeMillis() - startTime;
				if(reqMap().get(resData.invoke) != null)
					break;
				else
					NXHelper.sleep(10);
			}
			
			// Removing the entry means each invoke id is answered once; a repeated response with
			// the same id finds null and returns.
			WssSession session = reqMap().remove(resData.invoke);
			if(session == null) return;
			
			// The reply is the session's message re-parsed with the response fields added, so the
			// client gets back its own request keys next to "result".
			JSONObject jobj = jsonParse(session.message());
			setValue(jobj, "result", resData.result);
			
			// Function codes without a case here still reach the send below, with only "result"
			// added.
			switch((byte) resData.fcode) {
				case NXDef.cubeF_CLInterface:
					{
						switch(resData.scode) {
						case NXDef.cubeS_CLIexecute:
							{	
								// The value at rs.get(1) becomes the session's ssid, which later
								// makes call use the three-argument cliExecute.
								if(resData.rs.containsValue("ssid") == true) {
									session.ssid(resData.rs.get(1));
									session.message(jobj.toJSONString());
								}
								setValue(jobj, "recode", resData.rs.record());
								// A login is kept only once the server has accepted its password.
								if(resData.result == 1 && "login".equals(jobj.get("fname")))
									listener.onLogin(session);
							}
							break;
						}
					}
					break;
				case NXDef.cubeF_SwitchFN:
					{
						switch(resData.scode) {
						}
					}
					break;
				case NXDef.cubeF_PrivateFN:
					{
						switch(resData.scode) {
							case NXDef.cubeS_AddDevice:
							{
								// Both 1 and 2001 count as success and are reported as 1, and the
								// device is recorded on the session; any other result is sent
								// unchanged and nothing is recorded.
								if(!jobj.get("result").equals(1) 
										&& !jobj.get("result").equals(2001)) {
									break;
								}
								setValue(jobj, "result", 1);
								session.add(jobj.get("device").toString());
							}
							break;
							case NXDef.cubeS_RemoveDevice:
							{
								// A 2001 result is reported to the client as 1; other results pass
								// through.
								if(jobj.get("result").equals(2001)) {
									setValue(jobj, "result", 1);
								}
							}
							break;
							case NXDef.cubeS_MultiAddDevice:
							{
								if(!jobj.get("result").equals(1) 
										&& !jobj.get("result").equals(2001)) {
									break;
								}
								setValue(jobj, "result", 1); 
								// "devices" uses the same comma-separated form that addmonitors
								// splits in call, e.g. "1001,1002" records two devices.
								String[] ss = jobj.get("devices").toString().split(",");
								for(String device : ss) {
									session.add(device);
								}
							}
							break;
							case NXDef.cubeS_AgentReadyGet:
							{
								// One object per agent is built in sObject, cloned into the array
								// and cleared, so each element keeps its own fields while one
								// scratch object is reused.
								JSONArray jArray = new JSONArray();
								JSONObject sObject = new JSONObject();
								if (resData.result == 1) { 
									setValue(jobj, "rcount", resData.rcount);
									for(Agent agent : resData.agents) {
										setValue(sObject, "id", agent.id);
										setValue(sObject, "device", agent.device);
										setValue(sObject, "blend", agent.blend);
										setValue(sObject, "ctime", agent.ctime);
				
										jArray.add(sObject.clone());
										sObject.clear();
									}
									setValue(jobj, "agents", jArray);
								}
							}
							break;
							// The same clone-then-clear pattern as above, with more fields for
							// each agent.
							case NXDef.cubeS_GetAgent:
							{
								JSONArray jArray = new JSONArray();
								JSONObject sObject = new JSONObject();
								if (resData.result == 1) {
									for(Agent agent : resData.agents) {
										setValue(sObject, "tennant", agent.tennant);
										setValue(sObject, "group", agent.groupName);
										setValue(sObject, "part", agent.partName);
										setValue(sObject, "device", agent.device);
										setValue(sObject, "id", agent.id);
										setValue(sObject, "name", agent.name);
										setValue(sObject, "mode", agent.mode);
										setValue(sObject, "blend", agent.blend);
										setValue(sObject, "block", agent.block);
										setValue(sObject, "ctime", agent.ctime);
					
										jArray.add(sObject.clone());
										sObject.clear();
									}
									setValue(jobj, "agents", jArray);
								}
							}
							break;
							case NXDef.cubeS_QueryAgentStatusEx:
							{
								JSONArray jArray = new JSONArray();
								JSONObject sObject = new JSONObject();
								if (resData.result == 1) {
									// Only the first agent is reported, so the array has one
									// element; an empty agents list throws here, the catch below
									// logs it and the client gets no reply.
									setValue(sObject, "id", resData.agents.get(0).id);
									setValue(sObject, "device", resData.agents.get(0).device);
									setValue(sObject, "mode", resData.agents.get(0).mode);
									setValue(sObject, "blend", resData.agents.get(0).blend);
									setValue(sObject, "block", resData.agents.get(0).block);
									setValue(sObject, "ctime", resData.agents.get(0).ctime);

									jArray.add(sObject.clone());
									sObject.clear();
									setValue(jobj, "agents", jArray);
								}
							}
							break;
							case NXDef.cubeS_GetMaxCPSQ:
								if (resData.result == 1) {
									// The CPSQ maximum is delivered in rcount.
									setValue(jobj, "maxcpsq", resData.rcount);
								}
							break;
							
							case NXDef.cubeS_RequestPrevMsg:
							{
								JSONArray jArray = new JSONArray();
								JSONObject sObject = new JSONObject();
								if (resData.result == 1) {
									for(RequestPrevMsg prevmsg : resData.prevmsgs) {
										// The call id goes out under key "c1" and msgSeq under
										// "seq".
										setValue(sObject, "c1", prevmsg.cid);
										setValue(sObject, "called", prevmsg.called);
										setValue(sObject, "calling", prevmsg.calling);
										setValue(sObject, "flag", prevmsg.flag);
										setValue(sObject, "seq", prevmsg.msgSeq);
										setValue(sObject, "message", prevmsg.message);
										
										jArray.add(sObject.clone());
										sObject.clear();
									}
									setValue(jobj, "prevmsgs", jArray);
								}
							}
							break;
						}
					}
					break;
			}
			
			// Reached for every handled function code, including those with no case above.
			session.send(jobj.toJSONString());
			
		} catch(Exception ex) {
			// Any failure while building the reply is logged, and the session gets no reply for
			// this invoke id.
			Logger.instance().LogExceptionMessage(Logger.LOG1, this.getClass().getSimpleName(), ex);
		}
	}
	
	/**
	 * Runs the CAPI call that the session's message names by "fname", with the arguments taken
	 * from the keys named like that method's parameters in lower case. A call that returns an
	 * invoke id waits in reqMap for onResponse; every other outcome is answered here at once.
	 */
	public void call(WssSession session) {
		// If "fname" is missing or the text did not parse, the cast below yields null and the
		// switch throws NullPointerException, so the client gets INVALID_PARAMS.
		JSONObject req = jsonParse(session.message());
		CAPI api = nxcapi.api();
		int result;
		try {
			// Argument keys are read through str and num, so a missing key or a non-integer value
			// throws and is answered INVALID_PARAMS instead of reaching CAPI.
			switch((String) req.get("fname")) {
			case "addmonitor":		result = api.addDevice(str(req, "device")); break;
			case "addmonitors":		result = api.addDevices(str(req, "devices").split(",")); break;
			case "removemonitor":	result = api.removeDevice(str(req, "device")); break;
			case "agentreadyget":
				// maxcount is both the limit and the size of the result array; a negative count
				// throws NegativeArraySizeException and is answered INVALID_PARAMS.
				result = api.agentReadyGet(str(req, "group"), str(req, "part"), num(req, "maxcount"), new Agent[num(req, "maxcount")], new int[1]);
				break;
			case "getagent":
				result = api.getAgent(str(req, "device"), str(req, "id"), str(req, "skill"), str(req, "tennant"), str(req, "group"), str(req, "part"), str(req, "mode"), str(req, "maxcount"));
				break;
			case "queryagentstatus":	result = api.queryAgentStatus(str(req, "device"), str(req, "id")); break;
			case "getmaxcpsq":		result = api.getMaxCPSQ(num(req, "ciod"), num(req, "cpid"), new int[1]); break;
			case "requestprevmsg":	result = api.requestPrevMsg(num(req, "cid"), str(req, "device")); break;
			case "login":
				// The session's own id, ip and port go with the password and nonce; acceptance is
				// known only later, in onResponse.
				result = api.subscribe(session.id(), str(req, "pwd"), str(req, "nonce"), session.ip(), session.port());
				break;
			case "cliexecute":
				// The ssid stays empty until a CLIexecute response carrying one has arrived in
				// onResponse.
				result = session.ssid().isEmpty() ? api.cliExecute(session.id(), str(req, "cli"))
						: api.cliExecute(session.id(), str(req, "cli"), session.ssid());
				break;
			case "wchathello":
				result = api.wchatHello(str(req, "queue"), str(req, "c1"), str(req, "id"), str(req, "ip"), str(req, "scode"), str(req, "page"), str(req, "charset"));
				break;
			case "wchatsay":		result = api.wchatSay(str(req, "c1"), str(req, "id"), str(req, "mime"), str(req, "contents")); break;
			case "wchatbye":		result = api.wchatBye(str(req, "c1"), str(req, "id")); break;
			case "dial":
				result = api.dial(str(req, "calling"), str(req, "called"), str(req, "uui"), str(req, "uei"), str(req, "ci"));
				break;
			case "answer":			result = api.answer(str(req, "calling"), num(req, "c1")); break;
			case "clear":			result = api.clear(str(req, "calling"), num(req, "c1")); break;
			case "hold":			result = api.hold(str(req, "calling"), num(req, "c1")); break;
			case "retrieve":		result = api.retrieve(str(req, "calling"), num(req, "c1")); break;
			case "consult":
				result = api.consult(str(req, "calling"), num(req, "c1"), num(req, "mode"), str(req, "called"), str(req, "uui"), str(req, "uei"), str(req, "ci"));
				break;
			case "reconnect":		result = api.reconnect(str(req, "calling"), num(req, "c1"), str(req, "held"), num(req, "c2")); break;
			case "transfer":		result = api.transfer(str(req, "calling"), num(req, "c1"), str(req, "held"), num(req, "c2")); break;
			case "conference":		result = api.conference(str(req, "calling"), num(req, "c1"), str(req, "held"), num(req, "c2")); break;
			case "bargein":			result = api.bargein(str(req, "calling"), str(req, "called")); break;
			case "sstransfer":
				result = api.sstransfer(str(req, "calling"), num(req, "c1"), str(req, "called"), str(req, "uui"), str(req, "uei"), str(req, "ci"));
				break;
			case "ssconference":
				result = api.ssconference(str(req, "calling"), num(req, "c1"), str(req, "called"), str(req, "uui"), str(req, "uei"), str(req, "ci"));
				break;
			case "logon":
				// The presence of "part" picks the overload; the same rule applies to logoff
				// below.
				result = req.containsKey("part")
						? api.logon(str(req, "device"), str(req, "id"), str(req, "group"), str(req, "part"), num(req, "channel"), num(req, "wmode"))
						: api.logon(str(req, "device"), str(req, "id"), str(req, "group"), num(req, "channel"), num(req, "wmode"));
				break;
			case "logoff":
				result = req.containsKey("part")
						? api.logoff(str(req, "device"), str(req, "id"), str(req, "group"), str(req, "part"), num(req, "reason"))
						: api.logoff(str(req, "device"), str(req, "id"), str(req, "group"), num(req, "reason"));
				break;
			case "notready":		result = api.notReady(str(req, "device"), str(req, "id"), num(req, "reason")); break;
			case "ready":			result = api.ready(str(req, "device"), str(req, "id"), num(req, "reason")); break;
			case "otherwork":		result = api.otherWork(str(req, "device"), str(req, "id"), num(req, "reason")); break;
			case "afterwork":		result = api.afterWork(str(req, "device"), str(req, "id"), num(req, "reason")); break;
			case "setfeatureagentstatus":
				result = api.setFeatureAgentStatus(str(req, "device"), num(req, "agentmode"), str(req, "id"), str(req, "group"), num(req, "reason"), num(req, "workmode"));
				break;
			case "setfeaturespeakermute":	result = api.setFeatureSpeakerMute(str(req, "device"), num(req, "mode")); break;
			default:
				// Unknown names are answered at once and never enter reqMap.
				session.send(error(req, ErrorCode.NOT_SUPPORT));
				return;
			}
		} catch(RuntimeException ex) {
			// This also catches runtime exceptions thrown from inside the CAPI methods, not only
			// missing or malformed keys.
			session.send(error(req, ErrorCode.INVALID_PARAMS));
			return;
		}
		if(result < INVOKEID_MIN) {
			session.send(error(req, result));
			return;
		}
		// The session now waits for onResponse to match this invoke id.
		reqMap().put(result, session);
	}
	
	/**
	 * The value of a key as text; a missing key throws, and call answers INVALID_PARAMS.
	 */
	private static String str(JSONObject req, String key) {
		Object val = req.get(key);
		if(val == null)
			throw new IllegalArgumentException("missing " + key);
		return val.toString();
	}
	
	/**
	 * Both JSON numbers and numeric strings are accepted, since the value goes through toString:
	 * 12 and "12" both give 12, while 1.5 or "12a" throw NumberFormatException.
	 */
	private static int num(JSONObject req, String key) {
		return Integer.parseInt(str(req, key));
	}
	
	@Override
	public void onEvent(EventData e) {
		try {
			JSONObject obj = new JSONObject();
			JSONObject objT = new JSONObject();
			obj.put("fname", "event");
			obj.put("id", e.id);
			obj.put("msid", e.sid);
			obj.put("this", e.monitor);
			obj.put("cnid", e.cnid);
			obj.put("cnsq", e.cnsq);
			obj.put("tag", e.tag);
			obj.put("ftime", e.time.toString());

			switch(e.id) {
			case 	NXDef.cubeEK_CallCleared:
			case 	NXDef.cubeEK_Conferenced:
			case 	NXDef.cubeEK_ConnectionCleared: 
			case 	NXDef.cubeEK_Delivered: 
			case 	NXDef.cubeEK_Diverted: 
			case 	NXDef.cubeEK_Established: 
			case 	NXDef.cubeEK_Failed: 
			case 	NXDef.cubeEK_Held: 
			case 	NXDef.cubeEK_NetworkReached: 
			case 	NXDef.cubeEK_Originated: 
			case 	NXDef.cubeEK_Queued: 
			case 	NXDef.cubeEK_Retrieved: 
			case 	NXDef.cubeEK_ServiceInitiated: 
			case 	NXDef.cubeEK_Transferred: 
			case 	NXDef.cubeEK_Routed: 
			case 	NXDef.cubeEK_RouteEnded: 
			case 	NXDef.cubeEK_DummyCall:
				// Call events carry three sub-objects, "call", "queue" and "attach", each filled
				// in objT, cloned into obj and cleared for the next.
				objT.put("c1", e.call.c1);
				objT.put("c2", e.call.c2);
				objT.put("c3", e.call.c3);
				objT.put("cause", e.call.cause);
				objT.put("ctype", e.call.type);
				objT.put("ckind", e.call.ckind);
				objT.put("other", e.call.other);
				objT.put("third", e.call.third);
				objT.put("called", e.call.called);
				objT.put("origin", e.call.origin);
				objT.put("connlist1", e.call.connlist1);
				objT.put("connlist2", e.call.connlist2);
				objT.put("connlist3", e.call.connlist3);
				
				String originalStr = e.call.uui;
				
				try {
					// The uui bytes are printed to standard output in UTF-8 and EUC-KR; only the
					// uui string itself goes into the JSON.
					for (int i = 0; i < originalStr.getBytes("utf-8").length; i++) {
						System.out.print(originalStr.getBytes("utf-8")[i] + " ");
					}
					System.out.println();
					for (int i = 0; i < originalStr.getBytes("euc-kr").length; i++) {
						System.out.print(originalStr.getBytes("euc-kr")[i] + " ");
					}
					System.out.println();
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				System.out.println();
				objT.put("uui", e.call.uui);
				
				obj.put("call", objT.clone());
				objT.clear();
				
				objT.put("dn", e.queue.dn);
				objT.put("wqueue", e.queue.wQueue);
				objT.put("wtime", e.queue.wTime);

				obj.put("queue", objT.clone());
				objT.clear();
				
				objT.put("uei", e.call.uei.data);
				objT.put("ci", e.call.ci.data);

				obj.put("attach", objT.clone());
				objT.clear();
				break;
				
			case 	NXDef.cubeEK_Statistics:
				objT.put("mime", e.stat.mime);
				objT.put("service", e.stat.service);
				objT.put("tag", e.stat.tag);
				objT.put("value", e.stat.value);
				
				obj.put("stat", objT.clone());
				objT.clear();
				break;
					
			case 	NXDef.cubeEK_ChatMsg:
				objT.put("c1", e.call.c1);
				objT.put("cause", e.call.cause);
				objT.put("other", e.call.other);
				objT.put("third", e.call.third);
				objT.put("uui", e.call.uui);
				
				obj.put("call", objT.clone());
				objT.clear();
				
				// For chat messages the uei and ci fields carry the contents and the mime type.
				objT.put("contents", e.call.uei.data);
				objT.put("mime", e.call.ci.data);
				
				obj.put("attach", objT.clone());
				objT.clear();
				break;

			case 	NXDef.cubeEK_CTIDown:
				// CTI-down events go to the "system" key instead of a monitor, and the return
				// skips the send at the end.
				listener.onEvent("system", obj.toJSONString());
				return;
				
			case  NXDef.cubeEK_WChatMsg:
				// The common header is dropped, so the message holds only the four wchat keys, yet
				// it is still sent under e.monitor below.
				obj.clear();
				obj.put("fname", "wchatmsg");
				obj.put("id", e.wchat.id);
				obj.put("contents", e.wchat.contents.data);
				obj.put("mime", e.wchat.mime.data);
				break;
				
			case   NXDef.cubeEK_PwdConfirm:
				// The password confirmation result is read from the agent's reason field.
				obj.put("confirm", e.agent.reason);
				obj.put("attach", e.call.uei.data);
				break;

			case   NXDef.cubeEK_LoggedOn:
			case   NXDef.cubeEK_LoggedOff:
			case   NXDef.cubeEK_NotReady:
			case   NXDef.cubeEK_Ready:
			case   NXDef.cubeEK_OtherWork:
			case   NXDef.cubeEK_AfterCallWork:
				objT.put("id", e.agent.id);
				objT.put("reason", e.agent.reason);
				objT.put("wmode", e.agent.wmode);
				
				obj.put("agent", objT.clone());
				objT.clear();
				break;
			
			case 	NXDef.cubeEK_SystemEventIE:
				// Only popup events add a block; other system event types send the header alone.
				switch(e.ie.type) {
					case	NXDef.cubeSE_Popup: 
					{
						System.out.println("111");
						objT.put("custtel", e.popup.custtel);
						objT.put("cpsq" , e.popup.cpsq);
						objT.put("cpid", e.popup.cpid);
						objT.put("customertelno" , e.popup.customertelno);
						objT.put("tokenid"	  , e.popup.tokenid);
						objT.put("customerkey" , e.popup.customerkey.data);
						objT.put("scriptid"   , e.popup.scriptid);
						objT.put("waittime"   , e.popup.waittime);
						objT.put("dialgap"    , e.popup.dialgap);
						objT.put("cpmode"     , e.popup.cpmode);
						objT.put("ckind"      , e.popup.ckind);
						
						obj.put("popup", objT.clone());
						objT.clear();
						System.out.println("222");
					}	
					default:
						break;
				}
				break;
				
		}
		// The message is delivered keyed by the event's monitor.
		listener.onEvent(e.monitor, obj.toJSONString());
		} catch(Exception ex) {
			// A failure while building an event is logged and that event is not sent.
			Logger.instance().LogExceptionMessage(Logger.LOG1, this.getClass().getSimpleName(), ex);
		}
	}
	
	
}
