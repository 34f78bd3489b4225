package com.nexus.capi.core.util.helper;

public class NXHelper {
	public static long ctiDownOldTime = 0l;

	/**
	 * Every exception is swallowed, including InterruptedException, and the interrupt flag is not
	 * restored, so a caller cannot tell an interrupted sleep from a full one.
	 */
	public static void sleep(int msec) {
		try {
			Thread.sleep(msec);
		} catch (Exception e) {
		}
	}

	/**
	 * Ids with no case (for example 15, 19 to 29, or any negative value) return "-X-" instead of
	 * null, so the result can be concatenated without a null check.
	 */
	public static synchronized String eventToString(int eid) {

		switch (eid) {
		case 1:
			return "CallCleared";
		case 2:
			return "Conferenced";
		case 3:
			return "ConnectionCleared";
		case 4:
			return "Delivered";
		case 5:
			return "Diverted";
		case 6:
			return "Established";
		case 7:
			return "Failed";
		case 8:
			return "Held";
		case 9:
			return "NetworkReached";
		case 10:
			return "Originated";
		case 11:
			return "Queued";
		case 12:
			return "Retrieved";
		case 13:
			return "ServiceInitiated";
		case 14:
			return "Transferred";

		case 16:
			return "RouteEnded";
		case 17:
			return "DummyCall";
		case 18:
			return "Statistics";

		case 30:
			return "ChatMessage";

		case 50:
			return "StatisticsAgentCall";
		case 51:
			return "StatisticsAgentFeature";
		case 52:
			return "StatisticsRoute";

		case 101:
			return "CallInformation";
		case 102:
			return "DoNotDisturb";
		case 103:
			return "Forwarding";
		case 104:
			return "MessageWaiting";
		case 105:
			return "AutoAnswer";
		case 106:
			return "MicrophoneMute";
		case 107:
			return "SpeakerMute";
		case 108:
			return "SpeakerVolume";

		case 199:
			return "WrapEvent";

		case 200:
			return "SystemIE";
		case 201:
			return "LogOn";
		case 202:
			return "LogOff";
		case 203:
			return "NotReady";
		case 204:
			return "Ready";
		case 205:
			return "OtherWork";
		case 206:
			return "AfterWork";
		case 250:
			return "DisConnect";
		case 251:
			return "Recovery";
		case 252:
			return "ActiveServer";
		case 253:
			return "PwdConfirm";
		}
		return "-X-";
	}

	/**
	 * Starts 20 non-daemon threads, ten sharing r and ten sharing r2, that each print
	 * Thread.activeCount and then loop forever in 1 ms sleeps, so the JVM does not exit on its
	 * own.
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
