/*
 * A length and a string of user data carried on an event, zero and empty by default.
 */
package com.nexus.nxjni;

public class cubeUEI {
	
	public int 	   UEILen		= 0;
    public String  UEIData		= "";

}
