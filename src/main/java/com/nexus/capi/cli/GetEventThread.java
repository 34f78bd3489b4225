/*
 * Polls the shared API for events every 10 ms for NXCLIHandle and passes only Statistics events to
 * its listener. A CTIDown event with result 1 is reported through onError and ends the loop; there
 * is no other exit.
 */
package com.nexus.capi.cli;

import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.data.EventData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.util.helper.NXHelper;

class GetEventThread extends Thread {
	private NXCLIHandle nx;
	
	GetEventThread(NXCLIHandle nx) {
		this.nx = nx;
	}
	
	@Override
	public void run() {
		int result = NXDef.cubeNoEvent;
		
		EventData evt = null;
		while(true) {
			evt = new EventData();
			result = NXHandle.getInstance().api().getEvent(evt);
			
			if(result == NXDef.cubeNoEvent) {
				//이벤트가 없으면 잠시 잔다.
				NXHelper.sleep(10);
				continue;
			}else if(result == 1) {
				if(evt.id == NXDef.cubeEK_CTIDown) {
					nx.listener().onError(NXDef.cubeEK_CTIDown); //연결 장애로 보고 리스너에 알린다
					break;
				}
			}
			
			switch(evt.id) {
			case NXDef.cubeEK_Statistics: 
				nx.listener().onEvent(evt);
				break;
			default:
				break;
			}
		}
	}
}
