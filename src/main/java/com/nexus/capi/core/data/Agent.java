/*
 * Public-field holder for an agent record: ids, names, tenant, group and part with their names,
 * skill, device and several integer status codes.
 */
package com.nexus.capi.core.data;

public class Agent {
    public String         id     ;
    public String         name   ;
    public String        tennant ;
    public String         group  ;
    public String         part   ;
    public String        groupName;
    public String        partName ;
    public String         skill   ;  	 
    public int            reason ;
    public int            wmode  ;
    public String         device ;
    public int            mode   ;
    public int            blend  ;
    public int            block  ;
    public int            ctime  ;
    public int            type   ;

    /**
     * Every String field starts as an empty string and every int as zero. A new Agent therefore
     * has no null fields until a caller assigns null directly.
     */
    public Agent() {
        this.id       = "";
        this.name     = "";
        this.tennant  = "";
        this.group    = "";
        this.part     = "";
        this.groupName = "";
        this.partName = "";       
        this.skill    = "";
        this.reason   = 0;
        this.wmode    = 0;
        this.device   = "";
        this.mode     = 0;
        this.blend    = 0;
        this.block    = 0;
        this.ctime    = 0;
        this.type     = 0;
    }    
}
