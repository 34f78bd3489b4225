/*
 * Holds an id string and two AttachData values, both created at construction.
 */
package com.nexus.capi.core.data;

public class WChat {

	public String id				= "";
	public AttachData mime	  		= new AttachData();
	public AttachData contents		= new AttachData();
	
}
