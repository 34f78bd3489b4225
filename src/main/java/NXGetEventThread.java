/*
 * Polls the shared API for call events on its own thread and prints the fields each event kind
 * carries. The loop runs until getEventStop clears the flag or getEvent returns anything other
 * than no-event or 1. When nothing is waiting it sleeps 100 ms before polling again. A fresh
 * EventData goes to every poll, so fields from one event never carry into the next.
 */
import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.def.NXDef;

class NXGetEventThread extends Thread {
	/**
	 * Volatile so the false written by getEventStop on another thread is seen at the next loop
	 * check.
	 */
	private volatile boolean flag_getEventThread = true;
	
	@Override
	public void run() {
		System.out.println("getevent thread start");
		
		EventData e = null;
		while(flag_getEventThread) {
			e = new EventData();
			int result = NXHandle.getInstance().api().getEvent(e);
			
			if(result == NXDef.cubeNoEvent) {
				try {
					sleep(100); //이벤트가 없으면 잠시 잔다.
				} catch (InterruptedException ie) {
					// An interrupt only cuts the sleep short; the loop goes on while the flag is
					// set.
					continue;
				}
				continue;
			}else if(result != 1) { //예기치 못한 에러시 빠져나간다
				System.out.println("getevent err");
				break;
			}
			
			System.out.println("event id : " + e.id + ", monitor : " + e.monitor);
			switch(e.id) {
				
			case NXDef.cubeEK_Conferenced: {
				System.out.println("e.cnid : "  + e.cnid);
				System.out.println("e.cnsq : "  + e.cnsq);
				System.out.println("e.call.c1 : "  + e.call.c1);
				System.out.println("e.call.other : "  + e.call.other);
				System.out.println("e.call.third : "  + e.call.third);
				System.out.println("e.call.called : "  + e.call.called);
				System.out.println("e.call.uui : "  + e.call.uui);
				break;
			}
			// No break here: a Delivered event also prints the fields listed under the cases
			// below.
			case NXDef.cubeEK_Delivered: {
				System.out.println("e.cnid : "  + e.cnid);
				System.out.println("e.ticketid : "  + e.ticketid);
			}
			case NXDef.cubeEK_ConnectionCleared:
			case NXDef.cubeEK_Established:
			case NXDef.cubeEK_Held:
			case NXDef.cubeEK_Retrieved:
			case NXDef.cubeEK_Transferred: {
				System.out.println("e.cnid : "  + e.cnid);
				System.out.println("e.cnsq : "  + e.cnsq);
				System.out.println("e.call.c1 : "  + e.call.c1);
				System.out.println("e.call.other : "  + e.call.other);
				System.out.println("e.call.othercause : "  + e.call.othercause);
				System.out.println("e.call.third : "  + e.call.third);
				System.out.println("e.call.thirdcause : "  + e.call.thirdcause);
				System.out.println("e.call.called : "  + e.call.called);
				System.out.println("e.call.uui : "  + e.call.uui);
				break;
			}		
			default: 
				break;
			}
			System.out.println();
		}
	}
	
	public void getEventStop() {
		System.out.println("getevent thread stop");
		flag_getEventThread = false;
	}	
}
