/*
 * Holds gate and invoke ints plus mime, query and db strings, all empty or zero by default.
 */
package com.nexus.capi.core.data;

public class Wrap {

    public int gate 						= 0;
    public int invoke 						= 0;
    public String mime 						= "";
    public String query 					= "";
    public String db 						= ""; 
    
}
