/*
 * Holds a length and string pair, starting at 0 and "".
 */
package com.nexus.nxjni;

public class cubeCI {
	public int CILen = 0;
	public String CIData = "";
}
