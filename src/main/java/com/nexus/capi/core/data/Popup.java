/*
 * Holds popup values as public fields that default to empty strings, zeros and a new AttachData,
 * so no field starts as null.
 */
package com.nexus.capi.core.data;

public class Popup {
	
	public String custtel				= "";
	public int cpsq						= 0;
	public int cpid						= 0;
	public String customertelno			= "";
	public int tokenid					= 0;
	public AttachData customerkey		= new AttachData();
	public int scriptid					= 0;
	public int waittime					= 0;
	public int dialgap					= 0;
	public int cpmode					= 0;
	public int ckind					= 0;
	
}
