/*
 * Polls the shared API for command responses every 10 ms and hands each result other than no-event
 * to NXCLIHandle's listener through onResponse. The loop ends only when getResponse itself returns
 * the CTIDown code.
 */
package com.nexus.capi.cli;

import com.nexus.capi.core.NXHandle;
import com.nexus.capi.core.data.ResponseData;
import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.util.helper.NXHelper;

class GetResponseThread extends Thread {
	private NXCLIHandle nx;
	
	GetResponseThread(NXCLIHandle nx) {
		this.nx = nx;
	}
	
	@Override
	public void run() {
		int result = NXDef.cubeNoEvent;
		
		ResponseData res = null;
		while(true) {
			res = new ResponseData();
			result = NXHandle.getInstance().api().getResponse(res);
			
			if(result == NXDef.cubeNoEvent) {
				NXHelper.sleep(10); //이벤트가 없으면 잠시 잔다.
				continue;
			} else if(result == NXDef.cubeEK_CTIDown) {
				// 연결종료
				break;
			}
			
			switch( (byte) res.fcode) {
			case NXDef.cubeF_CLInterface:
				switch(res.scode) { //명령어 에러 RC
				default: break;
				}
				break;
			default: break;
			}
			nx.listener().onResponse(res);		
		}
	}
}
