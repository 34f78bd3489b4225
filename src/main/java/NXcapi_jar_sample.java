/*
 * Console test driver for the call-control API. It prints a numbered menu, reads one number per
 * line from standard input, runs the matching API call against fixed device numbers and prints the
 * return code. Event polling runs apart from the menu in an NXGetEventThread, which monitorStart
 * starts and monitorStop stops.
 */
import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.data.Agent;
import com.nexus.capi.core.def.NXDef;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NXcapi_jar_sample {
	//property
	private static final String HOSTS	=	System.getProperty("nxcapi.hosts", "203.0.113.10:9709");
	private static final String OPENDN	=	"2012";
	private static final String APPNAME	=	"test";

	/**
	 * Only one event thread is kept. monitorStart replaces it and monitorStop stops it, and both
	 * stops take effect at the thread's next loop check.
	 */
	private static NXGetEventThread getEventThread;
	
	public static void main(String[] args) throws IOException {
		
		StringBuffer sb = new StringBuffer();
		sb.append("=================================================================").
		   append(System.lineSeparator());
		sb.append("1. openServer").append("\t");
		sb.append("2. closeServer").append("\t");
		sb.append("3. monitorStart").append("\t");
		sb.append("4. monitorStop").append("\t");
		sb.append(System.lineSeparator());
		
		sb.append("5. addDevice").append("\t");
		sb.append("6. removeDevice").append("\t");
		sb.append("7. dial").append("\t");
		sb.append("8. answer").append("\t");
		sb.append(System.lineSeparator());
		
		sb.append("9. clear").append("\t");
		sb.append("10. logon").append("\t");
		sb.append("11. logoff").append("\t");
		sb.append("12. notready").append("\t");
		sb.append(System.lineSeparator());
		
		sb.append("13. ready").append("\t");
		sb.append("14. aftercallwork").append("\t");
		sb.append("15. agentgetbyskill").append("\t");
		sb.append("16. snapshotdevice").append("\t");
		sb.append("17. puttraceinfo").append("\t");
		sb.append(System.lineSeparator());

		
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		int num = 0;
		
        // The loop has no exit: it ends only when an exception escapes main.
        while(true) {
        	System.out.println(sb.toString());
			// A line that isn't a whole number, or the null returned at the end of input, makes
			// parseInt throw NumberFormatException and ends the program. Numbers outside 1 to 17
			// match no case, and the menu is shown again.
			num = Integer.parseInt(in.readLine());
			System.out.println("num : " + num);
			switch(num) {
			case 1	: openServer();		break;
			case 2	: closeServer();	break;
			case 3	: monitorStart();	break;
			case 4	: monitorStop();	break;
			case 5	: addDevice();		break;
			case 6	: removeDevice();	break;
			case 7	: dial();			break;
			case 8	: answer();			break;
			case 9	: clear();			break;
			case 10	: logon();			break;
			case 11	: logoff();			break;
			case 12	: notready();		break;
			case 13	: ready();			break;
			case 14	: aftercallwork();	break;
			case 15	: agentgetbyskill();break;
			case 16	: snapshotdevice();	break;
			case 17	: puttraceinfo();	break;
			}
		}
	}
	
	public static void openServer() {
		System.out.println("openServer : " + NXHandle.getInstance().api().openServer(HOSTS, OPENDN, APPNAME));	
	}
	public static void closeServer() {
		System.out.println("closeServer : " + NXHandle.getInstance().api().closeServer());	
	}
	public static void monitorStart() {
		int result = NXHandle.getInstance().api().monitorStart();	
		System.out.println("monitorStart : " + result);
		
		// The event thread starts only on result 1. Each successful call stops the previous thread
		// and starts another.
		if(result == 1) {
			if(getEventThread != null) getEventThread.getEventStop();
			getEventThread = new NXGetEventThread();
			getEventThread.start();			
		}
	}
	public static void monitorStop() {
		System.out.println("monitorStop : " + NXHandle.getInstance().api().monitorStop());	
		// The thread is told to stop whatever monitorStop returned.
		if(getEventThread != null) getEventThread.getEventStop();
	}
	public static void addDevice() {
		System.out.println("addDevice : " + NXHandle.getInstance().api().addDevice("2013"));
	}	
	public static void removeDevice() {
		System.out.println("removeDevice : " + NXHandle.getInstance().api().removeDevice("2013"));
	}	
	public static void dial() {
		System.out.println("dial : " + NXHandle.getInstance().api().dial("2012", "2013", "uui", "uei", "ci"));
	}	
	public static void answer() {
		System.out.println("answer : " + NXHandle.getInstance().api().answer("2013", 123));
	}	
	public static void clear() {
		System.out.println("clear : " + NXHandle.getInstance().api().clear("2012", 123));
	}	
	
	/**
	 * The five agent-status calls differ only in the status constant and the last int: 0 for logon
	 * and logoff, 1 for ready, 2 for notready and 3 for aftercallwork.
	 */
	public static void logon() {
		System.out.println("logon : " + 
		NXHandle.getInstance().api().setFeatureAgentStatus("2012", NXDef.cubeV_AgentLogon, "2012", "401", 1, 0));
	}	
	public static void logoff() {
		System.out.println("logoff : " + 
		NXHandle.getInstance().api().setFeatureAgentStatus("2012", NXDef.cubeV_AgentLogoff, "2012", "401", 1, 0));
	}
	public static void ready() {
		System.out.println("ready : " + 
		NXHandle.getInstance().api().setFeatureAgentStatus("2012", NXDef.cubeV_AgentReady, "2012", "401", 1, 1));
	}
	public static void notready() {
		System.out.println("notready : " + 
		NXHandle.getInstance().api().setFeatureAgentStatus("2012", NXDef.cubeV_AgentNotReady, "2012", "401", 1, 2));
	}
	public static void aftercallwork() {
		System.out.println("aftercallwork : " + 
		NXHandle.getInstance().api().setFeatureAgentStatus("2012", NXDef.cubeV_AgentAfterCallWork, "2012", "401", 1, 3));
	}
	public static void agentgetbyskill() {
		/*
		 	inst : 10
			skill : 180
			mask_status : 3 
			request : 5
		 */
		int[] readcount = new int[5];
		// Both arrays are out parameters with five slots each for the call to fill. Only slot 0 is
		// printed, and agent[0].device throws NullPointerException unless the call has stored an
		// Agent there.
		Agent[] agent = new Agent[5];
		
		NXHandle.getInstance().api().agentGetBySkill(10, 180, 3, 5, readcount, agent);
		System.out.println("agentgetbyskill result : " + readcount[0] + 
				"/" + agent[0].device +
				"/" + agent[0].name);
	}
	public static void snapshotdevice() {
		// One-element array so the call can hand the mode back through mode[0].
		int[] mode = new int[1];
		
		NXHandle.getInstance().api().snapshotDevice("2044", mode);
		System.out.println("snapshotdevice mode : " + mode[0]);
	}	
	public static void puttraceinfo() {
		// Most text arguments are empty, and the return code is the only output.
		int result = NXHandle.getInstance().api().putTraceInfo("", 
				2, //intent 
				"", "", "", "", 
				"", "", 
				1, //constant
				"", "", "ticket");
		System.out.println("puttraceinfo : " + result);
	}	
	
	
}
