/*
 * Public-field holder for a campaign list entry: ids, list kind and mode, application kind, list
 * file name and count. The constructor sets each one to zero or an empty string.
 */
package com.nexus.capi.core.data;

public class CampaignList  {
	public int ciod_id;
	public int uiCampaignId;
	public int ubListKind;
	public byte ucListMode;
	public int ubAppKind;
	public String ucListFileName;
	public int uiListCount;
	
	public CampaignList() {
        this.ciod_id  			 = 0 ;
        this.uiCampaignId  		     = 0 ;
        this.ubListKind  			 = 0 ;
        this.ucListMode  	 		 = 0 ;        
        this.ubAppKind  			 = 0 ;
        this.ucListFileName 		 = "";
        this.uiListCount 		     = 0 ;
}
}
