/*
 * Carries one int type, zero by default; EventData holds one as ie.
 */
package com.nexus.capi.core.data;

public class SystemEventIE {
	
	public int type 		= 0;

    public SystemEventIE() { }
}
