/*
 * Four integer queue counters carried on an event, all starting at zero.
 */
package com.nexus.nxjni;

public class cubeQueueData {
	
	public int queueDN 		= 0;
	public int queueWait 	= 0;
	public int replyCall 	= 0;
	public int abandonCall 	= 0;

}
