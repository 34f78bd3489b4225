/*
 * Event time as separate calendar fields plus a minute offset and a long UTC value, all zero until
 * filled.
 */
package com.nexus.nxjni;

public class cubeTimeStamp {

	public short 	year		= 0;
	public short 	month		= 0;
	public short 	day			= 0;
	public short 	hour		= 0;
	public short 	minute		= 0;
	public short 	second		= 0;
    public short 	millisec	= 0;
    public short    mindiff     = 0;
    public long     utc         = 0;
}
