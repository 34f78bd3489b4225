/*
 * Pairs a string with its char count; a null argument leaves len 0 and data null.
 */
package com.nexus.capi.core.data;

public class AttachData {
	public int	   len;
	public String  data;
	
	public AttachData() {
		
	}
	
	public AttachData(String s) {
		if (s == null)
			return;
		
		this.len = s.length();
		this.data = s;
	}
}
