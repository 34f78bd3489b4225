/*
 * Private-data record holding a vendor id, a length and a payload string, with the vendor id
 * preset.
 */
package com.nexus.nxjni;

public class cubePrivDataArray {

    public String 	manufacturerId		= "nexus comunity";
    public int 	    dataLength			= 0;
    public String 	data				= "";

}
