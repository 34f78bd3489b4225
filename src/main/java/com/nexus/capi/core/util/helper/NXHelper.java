/*
 * Holds static helpers used around the event API: a sleep that swallows any exception, a lookup
 * that turns an NXDef event constant into a short display label, and a test main. The methods
 * share no state and can be called in any order.
 */
package com.nexus.capi.core.util.helper;

import com.nexus.capi.core.def.NXDef;

public class NXHelper {
	public static long ctiDownOldTime = 0l;

	/**
	 * Wraps Thread.sleep so callers need no try block; any exception, including
	 * InterruptedException, is caught and dropped, so the method can return before msec
	 * milliseconds have passed.
	 */
	public static void sleep(int msec) {
		try {
			Thread.sleep(msec);
		} catch (Exception e) {
		}
	}

	/**
	 * Maps an event id to a fixed label, and some labels differ from the constant's name:
	 * cubeEK_LoggedOn gives "LogOn", cubeEK_AfterCallWork gives "AfterWork" and
	 * cubeEK_CCSEDisConnect gives "DisConnect". Any id without a case falls through to "-X-".
	 */
	public static synchronized String eventToString(int eid) {

		switch (eid) {
		case NXDef.cubeEK_CallCleared:
			return "CallCleared";
		case NXDef.cubeEK_Conferenced:
			return "Conferenced";
		case NXDef.cubeEK_ConnectionCleared:
			return "ConnectionCleared";
		case NXDef.cubeEK_Delivered:
			return "Delivered";
		case NXDef.cubeEK_Diverted:
			return "Diverted";
		case NXDef.cubeEK_Established:
			return "Established";
		case NXDef.cubeEK_Failed:
			return "Failed";
		case NXDef.cubeEK_Held:
			return "Held";
		case NXDef.cubeEK_NetworkReached:
			return "NetworkReached";
		case NXDef.cubeEK_Originated:
			return "Originated";
		case NXDef.cubeEK_Queued:
			return "Queued";
		case NXDef.cubeEK_Retrieved:
			return "Retrieved";
		case NXDef.cubeEK_ServiceInitiated:
			return "ServiceInitiated";
		case NXDef.cubeEK_Transferred:
			return "Transferred";

		case NXDef.cubeEK_RouteEnded:
			return "RouteEnded";
		case NXDef.cubeEK_DummyCall:
			return "DummyCall";
		case NXDef.cubeEK_Statistics:
			return "Statistics";

		case NXDef.cubeEK_ChatMsg:
			return "ChatMessage";

		case NXDef.cubeEK_StatisticsAgentCall:
			return "StatisticsAgentCall";
		case NXDef.cubeEK_StatisticsAgentFeature:
			return "StatisticsAgentFeature";
		case NXDef.cubeEK_StatisticsRoute:
			return "StatisticsRoute";

		case NXDef.cubeEK_CallInformation:
			return "CallInformation";
		case NXDef.cubeEK_DoNotDisturb:
			return "DoNotDisturb";
		case NXDef.cubeEK_Forwarding:
			return "Forwarding";
		case NXDef.cubeEK_MessageWaiting:
			return "MessageWaiting";
		case NXDef.cubeEK_AutoAnswer:
			return "AutoAnswer";
		case NXDef.cubeEK_MicrophoneMute:
			return "MicrophoneMute";
		case NXDef.cubeEK_SpeakerMute:
			return "SpeakerMute";
		case NXDef.cubeEK_SpeakerVolume:
			return "SpeakerVolume";

		case NXDef.cubeEK_WrapEvent:
			return "WrapEvent";

		case NXDef.cubeEK_SystemEventIE:
			return "SystemIE";
		case NXDef.cubeEK_LoggedOn:
			return "LogOn";
		case NXDef.cubeEK_LoggedOff:
			return "LogOff";
		case NXDef.cubeEK_NotReady:
			return "NotReady";
		case NXDef.cubeEK_Ready:
			return "Ready";
		case NXDef.cubeEK_OtherWork:
			return "OtherWork";
		case NXDef.cubeEK_AfterCallWork:
			return "AfterWork";
		case NXDef.cubeEK_CCSEDisConnect:
			return "DisConnect";
		case NXDef.cubeEK_CCSERecovery:
			return "Recovery";
		case NXDef.cubeEK_ActiveServer:
			return "ActiveServer";
		case NXDef.cubeEK_PwdConfirm:
			return "PwdConfirm";
		}
		return "-X-";
	}

	/**
	 * Starts ten threads on r and ten on r2. The runnables hold no fields, so one instance can
	 * serve all threads of its group. Each thread prints Thread.activeCount() once and then loops
	 * on 1 ms sleeps forever, so the process does not end by itself.
	 */
	public static void main(String[] args) {
		// 스레드 시작
		Runnable r = new Runnable() {
			@Override
			public void run() {
				System.out.println(Thread.activeCount());
				while (true) {
					NXHelper.sleep(1);
				}

			}
		};
		Runnable r2 = new Runnable() {
			@Override
			public void run() {
				System.out.println(Thread.activeCount());
				while (true) {
					NXHelper.sleep(1);
				}

			}
		};

		Runnable[] rs = new Runnable[10];
		for (int i = 0; i < 10; i++) {
			rs[i] = r;
			new Thread(rs[i]).start();
		}
		rs = new Runnable[10];
		for (int i = 0; i < 10; i++) {
			rs[i] = r2;
			new Thread(rs[i]).start();
		}

	}

}
