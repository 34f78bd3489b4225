/*
 * Mutable public-field record of one call: the c1 to c3 values, causes for the other, third,
 * called and origin parties, user data and three connection-list strings.
 */
package com.nexus.capi.core.data;

public class Call {
	public int 		c1;
	public int 		c2;
	public int 		c3;
	public int 		cause;
	public int 		type;
	public int 		ckind;
	public String 	other;
	public int 		othercause;
	public String 	third;
	public int 		thirdcause;
	public String 	called;
	public int 		calledcause;
	public String 	origin;
	public int 		origincause;
	public String 	uui;
	public AttachData 	uei;
	public AttachData 	ci;
	public String 	connlist1;
	public String 	connlist2;
	public String 	connlist3;

    /**
     * Strings start empty and ints start at zero. uei and ci each get their own empty AttachData
     * with len 0 and data null, so readers must still handle a null data string.
     */
    public Call() {
        this.c1           = 0 ;        
        this.c2           = 0 ;
        this.c3           = 0 ;
        this.cause        = 0 ;
        this.type         = 0 ;
        this.ckind        = 0 ;
        this.other        = "";
        this.othercause   = 0 ;
        this.third        = "";        
        this.thirdcause   = 0 ;        
        this.called       = "";
        this.calledcause  = 0;
        this.origin       = "";
        this.origincause  = 0;  
        this.uui     	  = "";
        this.uei     	  = new AttachData();
        this.ci     	  = new AttachData();
        connlist1		  = "";
        connlist2		  = "";
        connlist3		  = "";
    }
}
