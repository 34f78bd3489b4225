/*
 * Mutable holder for one telephony event as a flat set of public fields, filled field by field and
 * read directly with no accessors. Every String field starts as an empty string and every nested
 * object is created up front, so a fresh instance has no null members unless one is later
 * assigned.
 */
package com.nexus.nxjni;

public class cubeEventData {

	/*eEventKind*/
	public int event 					= 0;
	public int callRefId 				= 0;
    /**
     * These three strings, like centerid, tenantid and ie, get their starting values in the
     * constructor rather than at the declaration.
     */
    public String cnid;
    public String ucid;
	public int centerid;
	public int tenantid;
    public String ticketid;

	public int priOldCallRefId 			= 0;
	public int secOldCallRefId 			= 0;
	public int localConnState 			= 0;
	public int eventCause				= 0;/*eEventCause*/
	public int type						= 0;
	public int agentMode				= 0;/*eAgentMode*/
	public String agentId				= "";
	public String agentGroup			= "";
	public String agentData				= "";
	public String logicalAgent			= "";
	public String monitorParty			= "";
	public String UUI					= "";
	public String accountCode			= "";
	public String authorisationCode		= "";
	public String dtmfDigit				= "";
	public int numberOfQueue			= 0;/*eProgressLocation*/
	public int otherPartyType			= 0;/*eProgressType*/
	public int otherPartyCause			= 0;/*eProgressCause*/
	public String otherParty			= "";
	public int	otherPartyTrunk			= 0;
	public int	otherPartyGroup			= 0;
	public int thirdPartyType			= 0;/*eProgressType*/
	public int thirdPartyCause			= 0;/*eProgressCause*/
	public String thirdParty			= "";
	public int	thirdPartyTrunk			= 0;
	public int	thirdPartyGroup			= 0;
	public int calledPartyType			= 0;/*eProgressType*/
	public int calledPartyCause			= 0;/*eProgressCause*/
	public String calledParty			= "";
	public int	calledPartyTrunk		= 0;
	public int	calledPartyGroup		= 0;
	public int originatingPartyType		= 0;/*eProgressType*/
	public int originatingPartyCause	= 0;/*eProgressCause*/
	public String originatingParty		= "";
	public int originatingPartyTrunk	= 0;
	public int originatingPartyGroup	= 0;
	public String connectionList1		= "";
	public String connectionList2		= "";
	public String connectionList3		= "";
	public int DNDMode					= 0;/*eCommandAction*/
	public int forwardType				= 0;/*eProgressType*/
	public String forwardDn				= "";
	public String messageInvDn			= "";
	public int messageWaitingMode		= 0;/*eCommandAction*/
	public int autoAnswerMode			= 0;/*eCommandAction*/
	public int microphoneMuteMode		= 0;/*eCommandAction*/
	public int speakerMuteMode			= 0;/*eCommandAction*/
	public int speakerVolume			= 0;/*eCommandVolume*/
	/**
	 * The nested records are allocated with each event object, so code filling an event can write
	 * into their fields without a null check.
	 */
	public cubeTimeStamp timeStamp			= new cubeTimeStamp();
	public cubePrivDataArray privData		= new cubePrivDataArray();
	public cubeQueueData queueData			= new cubeQueueData();
	public int reasonCode				= 0;
	public cubeUEI UEI						= new cubeUEI();
	public cubeCI  CI						= new cubeCI();
	public int gate						= 0;
	public int monitorID				= 0;
	public cubePrivateData privateData		= new cubePrivateData();
	public int voiceLength				= 0;
	public int voicePosition			= 0;
	public int voiceSpeed				= 0;
	public int voiceLevel				= 0;
	public int voiceVolume				= 0;
	public int sysStatus 				= 0;/*eSystemStatus*/
	public int routeRegReqID			= 0;
	public int routingCrossID			= 0;
	public int errorValue				= 0;/*eErrorValue*/
	public int ServerID				= 0;
	public int PbxType					= 0;
	public int callKind 				= 0;// 0: 내선 , 1: 콜

	/* 녹취시에만 사용 */
	public int wokeMode 				= 0;//0:Voice+Event, 1: Event Only, 2: Voice Only

    /**
     * eDivied and eUnAttend are zeroed in the constructor; blind, cnsq and ctype are not touched
     * there and start at the Java default of zero.
     */
    public int eDivied;
    public int eUnAttend;

    public int blind;
    public short cnsq;

	public int callMode				= 0;
	
	public int tag;

	public int ctype;
	
	public cubeSystemEventIE ie;

	/**
	 * Repeats the zero and empty-string defaults for the fields declared without initializers and
	 * creates the information-element holder, so every field of a new instance starts at zero,
	 * empty or a fresh object.
	 */
	public cubeEventData ()
	{
		cnid			= "";
        ucid			= "";
		centerid		= 0;
		tenantid		= 0;
        ticketid		= "";

		ie = new cubeSystemEventIE();

        eDivied         = 0;
        eUnAttend       = 0;

		tag             = 0;
	}
}
