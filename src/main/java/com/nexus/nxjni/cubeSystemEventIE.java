/*
 * Holds one integer type code for a system event's information element, zero by default.
 */
package com.nexus.nxjni;

public class cubeSystemEventIE {

	public int typeIE;

	public cubeSystemEventIE ()
	{
		typeIE = 0;
	}
}
