package com.nexus.capi.core.data;

/**
 * 포기호 콜정보
 */
public class RtnAbandonCallInfo {

	/**
	 * Strings default to empty and ints to zero, never null.
	 */
	public String ani					= "";		// 포기자 전화번호
	public int count					= 0;		// 포기된 횟수
	public int b_time 					= 0;		// 경유시간
	public String b_route 				= "";		// 경유번호
	public int sum_abtime 				= 0;		// 총 포기시간

}
