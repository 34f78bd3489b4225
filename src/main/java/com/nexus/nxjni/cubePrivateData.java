/*
 * Private-data record of vendor, length and payload, starting empty or zero.
 */
package com.nexus.nxjni;

public class cubePrivateData {
	
	public String vendor	= "";
	public int    length	= 0;
	public String data		= "";

}
