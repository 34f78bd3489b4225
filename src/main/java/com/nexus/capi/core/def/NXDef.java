/*
 * Holds the fixed codes of the wire protocol as static fields: a version byte, packet-type bytes,
 * service-function bytes, and int tables for sub-service numbers, event kinds, agent state values,
 * scenario events and error numbers. Nothing is computed here; other classes read the fields
 * directly. Several tables reuse the same numbers, both inside a table and across tables. A value
 * must therefore be read together with the packet type, function byte or table that frames it,
 * never on its own.
 */
package com.nexus.capi.core.def;

/**
 * Every member is static, so callers read values as NXDef.NAME, and an instance would carry no
 * state of its own.
 */
public class NXDef
{
	/**
	 * This is the only field here that is not final. Assigning it anywhere changes the version
	 * every later reader in the same class loader sees. 0x28 is 40, which fits a signed byte
	 * without a cast.
	 */
	public static  byte CTI_VERSION = 0x28;
	//1. 성공
	public static final int Success = 1;
	/**
	 * The number carries no unit here, so its meaning is set by whatever code waits on it.
	 */
	public static final int TIME_OUT = 5000;
	
	/**
	 * Upper limits for attached data and its CI part. Code that fills buffers from these must keep
	 * the smaller CI limit (128) inside the overall limit (1024).
	 */
	public static final int ATTACH_MAX_LENGTH = 1024;
	public static final int ATTACH_CI_MAX_LENGTH = 128;
	/**
	 * Upper limit for UUI data. It is kept far smaller than the attach limits: 32 against 1024.
	 */
	public static final int UUI_MAX_LENGTH = 32;
	
	/**
	 * Fixed header size of 11 for packets of the cipher type below. Readers rely on it to know
	 * where the body starts.
	 */
	public static final int EC_HEADER_PACKET_LENGTH = 11;
	
	// Packet Type
	public static final byte PROGRESS = (byte)0xA0; 
	/**
	 * Values above 0x7F need the (byte) cast and become negative in Java: (byte)0xA1 is -95 and
	 * (byte)0xA0 is -96. A received byte must be compared against these constants, or masked with
	 * & 0xFF before comparing with an int such as 0xA1.
	 */
	public static final byte REQUEST = (byte)0xA1;
	public static final byte RESPONSE = (byte)0xA2;
	public static final byte ERRORSET = (byte)0xA3;
	/**
	 * EVENT has the same value as REQUEST, 0xA1. The packet-type byte alone cannot tell them
	 * apart, and Java rejects both as case labels in one switch.
	 */
	public static final byte EVENT =(byte) 0xA1;
	/**
	 * (byte)0xEC is stored as -20, so the same masking rule as the other packet types applies when
	 * comparing.
	 */
	public static final byte CIPHER =(byte) 0xEC;	

	// Service Function(상위 메세지 구성)..
	// 동작 관련 Function
	public static final byte cubeF_SwitchFN        			=0x41;
	// 통계 정보 수집 관련 Function
	public static final byte cubeF_ReportFN	     		    =0x42;
	// 통계 처리(문자, Voice Teller 등) 관련 Function
	public static final byte cubeF_ComputingFN 	         	=0x43;
	// 양방향 연동 관련 Function
	public static final byte cubeF_BidirectionFN            =0x44;
	// Telephony Server Private 관련 Function
	public static final byte cubeF_PrivateFN           		=0x45;
	// Server Control 관련 Function
	public static final byte cubeF_ServerControlFN         	=0x46;

	// Server Event 관련 Function
	public static final byte cubeF_EventFN         			=0x47;
	// 정보 입출력 Function
	public static final byte cubeF_InputOutputFN     	    =0x48;
	// VoiceBot Server 연동 관련
	public static final byte cubeF_VoiceUnitFN        		=0x50;
	/**
	 * Function bytes from 0x41 to 0x5A stay below 0x80, so they need no cast and stay positive.
	 * The CLInterface byte, (byte)0x80, is the one that becomes negative (-128).
	 */
	public static final byte cubeF_HaFN        				=0x54;
	public static final byte cubeF_OutboundFN        		=0x55;
	public static final byte cubeF_RoutingFN        		=0x57;
	public static final byte cubeF_SystemFN        			=0x58;
	public static final byte cubeF_LinkMsgFN        		=0x5A;

	// CLInterface RPC..
	public static final byte cubeF_CLInterface= (byte)0x80;

	// Service Function(하위 메세지 구성)..
	// cubeF_SwitchFN(동작관련 Function)..
	public static final int cubeS_AlternateCall             =10;
	/**
	 * Sub-service numbers restart in each function group. For example, 20 is AnswerCall here but
	 * GetEvent in the report group, and 10 appears in four groups. A sub-code identifies a service
	 * only when paired with its cubeF_ function byte.
	 */
	public static final int cubeS_AnswerCall                =20;
	public static final int cubeS_CallCompletion            =30;
	public static final int cubeS_ClearCall                 =31;
	public static final int cubeS_ClearConnection           =40;
	public static final int cubeS_ConferenceCall            =50;
	public static final int cubeS_ConsultationCall          =60;
	/**
	 * The divert variants take 81 to 84 with no gap, while most other switch codes step by ten.
	 */
	public static final int cubeS_DivertDeflect             =81;
	public static final int cubeS_DivertPickup              =82;
	public static final int cubeS_DivertDirect              =83;
	public static final int cubeS_DivertNoRet               =84;
	public static final int cubeS_HoldCall                  =90;
	public static final int cubeS_MakeCall                  =101;
	public static final int cubeS_MakePredictiveCall      	=102;
	public static final int cubeS_ObservationCall           =103;
	public static final int cubeS_ObservationTalkCall       =104;
	public static final int cubeS_OneStepTransfer           =105;
	public static final int cubeS_OneStepConference         =106;
	public static final int cubeS_ReconnectCall             =110;
	public static final int cubeS_RetrieveCall              =120;
	public static final int cubeS_TransferCall              =130;
	// 데이터를 부가시킨다.
	public static final int cubeS_AssociateData             =140;
	public static final int cubeS_ParkCall                  =150;
	public static final int cubeS_SendDTMF                  =160;
	public static final int cubeS_SingleStepConference      =171;
	public static final int cubeS_SingleStepTransfer        =172;
	public static final int cubeS_QueryMailAgentStatus      =200;	
	public static final int cubeS_QueryAgentStatus          =201;
	public static final int cubeS_QueryForward              =202;
	public static final int cubeS_QueryDND                  =203;
	public static final int cubeS_QueryMessageWaiting       =204;
	public static final int cubeS_QueryEnableRouting        =205;
	public static final int cubeS_QueryAutoAnswer           =206;
	public static final int cubeS_QueryMicroPhoneMute       =207;
	public static final int cubeS_QuerySpeakerMute          =208;
	public static final int cubeS_QuerySpeakerVolume        =209;
	public static final int cubeS_QueryDeviceInfo           =210;
	public static final int cubeS_QueryLastNumber           =211;
	/**
	 * Each SetFeature code is its Query counterpart plus 20. For example, QueryDND 203 + 20 =
	 * SetFeatureDND 223, and QuerySpeakerVolume 209 + 20 = 229. QueryDeviceInfo 210 and
	 * QueryLastNumber 211 have no setter partner.
	 */
	public static final int cubeS_SetFeatureMailAgentStatus =220;
	public static final int cubeS_SetFeatureAgentStatus     =221;
	public static final int cubeS_SetFeatureForward         =222;
	public static final int cubeS_SetFeatureDND             =223;
	public static final int cubeS_SetFeatureMessageWaiting  =224;
	public static final int cubeS_SetFeatureEnableRouting   =225;
	public static final int cubeS_SetFeatureAutoAnswer      =226;
	public static final int cubeS_SetFeatureMicroPhoneMute  =227;
	public static final int cubeS_SetFeatureSpeakerMute     =228;
	public static final int cubeS_SetFeatureSpeakerVolume   =229;
	public static final int cubeS_MultiAgentGet             =230;

	/**
	 * The WChat codes 241 to 243 sit apart from the query and set-feature blocks in the same
	 * switch group.
	 */
	public static final int cubeS_WChatHello                =241;
	public static final int cubeS_WChatSay                  =242;
	public static final int cubeS_WChatBye                  =243;


	// cubeF_ReportFN(통계정보 수집 관련)..
	public static final int cubeS_ChangeMonitorFilter       =10;
	/**
	 * Report-group codes reuse the small numbers of the switch group, for example 30 here against
	 * CallCompletion 30 there.
	 */
	public static final int cubeS_GetEvent                  =20;
	public static final int cubeS_MonitorStart              =30;
	public static final int cubeS_MonitorCall               =31;
	public static final int cubeS_MonitorCallsViaDevice     =32;
	public static final int cubeS_MonitorStop               =40;
	public static final int cubeS_SnapshotCall              =50;
	public static final int cubeS_SnapshotDevice            =60;
	public static final int cubeS_GetMonitor                =70;
	public static final int cubeS_GetApiCaps                =80;
	public static final int cubeS_GetDeviceList             =90;
	public static final int cubeS_QueryCallMonitor      	=100;


	// cubeF_PrivateFN(Telephony Server Private 관련)..
	// cubeF_EventFN(Server Event 관련)..
	// cubeF_ServerControlFN(Server Control 관련)..
	public static final int cubeS_AddDevice                 =10;
	/**
	 * The three group labels above all head this single list. The constants themselves do not
	 * record which group each code belongs to, so that must be known from the calling code.
	 */
	public static final int cubeS_CloseServer               =30;
	public static final int cubeS_CurrentDn                 =40;
	public static final int cubeS_ErrMsg                    =50;	
	public static final int cubeS_OpenServer                =70;
	public static final int cubeS_GetHaState                =71;
	public static final int cubeS_RemoveDevice              =80;
	public static final int cubeS_SetAgentFlag              =90;
	public static final int cubeS_AgentReadyGet             =91;
	public static final int cubeS_AgentBusyGet              =92;
	public static final int cubeS_AgentSkillGet             =93;
	/**
	 * GetAgentCount and AgentSkillGet both equal 93. A switch on the sub-code can hold only one of
	 * them as a case label.
	 */
	public static final int cubeS_GetAgentCount             =93;
	public static final int cubeS_SQLQuery                  =94;
	public static final int cubeS_CallToCNID                =95;
	public static final int cubeS_AgentReadyGetEx           =96;
	public static final int cubeS_AgentGetBySkill      	    =97;
	public static final int cubeS_MultiAddDevice            =100;
	public static final int cubeS_QueryAgentStatusEx        =110;
	public static final int cubeS_QueryAgentMailStatusEx    =111;
	public static final int cubeS_AttachData                =120;
	public static final int cubeS_WaitTimeGet               =130;
	public static final int cubeS_WaitTimeGetEx             =131;
	public static final int cubeS_WaitingCallTimePeriod      =132;
	public static final int cubeS_WaitingCallListOfQue       =133;
	public static final int cubeS_NotifyRecord               =134;
	public static final int cubeS_AgentReadyGetW          = 135;
	public static final int cubeS_SystemData                 =140;
	public static final int cubeS_AvortStream                =150;
	/**
	 * PwdConfirm (252) is listed among the 150s, so listing order does not follow numeric order in
	 * this block.
	 */
	public static final int cubeS_PwdConfirm                 =252;
	/**
	 * CenterInfo and AvortStream share 150. AgentBusyGetII continues from 151.
	 */
	public static final int cubeS_CenterInfo              = 150;
	public static final int cubeS_AgentBusyGetII          = 151;
	public static final int cubeS_AgentReadyGetII         = 152;
	public static final int cubeS_AgentStatusGetII        = 153;
	public static final int cubeS_QueryAgentStatusExII    = 154;

	public static final int cubeS_SetUEIData           = 170;
	public static final int cubeS_GetUEIData           = 171;
	/**
	 * WaitAgentInQueueGet has the same value, 180, as MsgSend further down.
	 */
	public static final int cubeS_WaitAgentInQueueGet  = 180;
	public static final int cubeS_AgentStatusGet       = 190;
	/**
	 * SystemEventIE has the same value, 199, as GetAgentEx further down.
	 */
	public static final int cubeS_SystemEventIE        = 199;
	public static final int cubeS_CallBackCampaign          =200;
	public static final int cubeS_CallBackCampaignListInsert=201;
	/**
	 * Codes 200 to 203 here also appear as query codes in the switch group, another case where the
	 * function byte decides the meaning.
	 */
	public static final int cubeS_CounselResult         =202;//상담원 서무처리 입력 및 조회
	public static final int cubeS_AgentBlocking         =203;//상담원 전체 blocking
	public static final int cubeS_GetTenantMaster       =205;//TenantMaster 정보 획득
	public static final int cubeS_GetGroupMaster        =206;//GroupMaster 정보 획득
	public static final int cubeS_GetPartMaster         =207;//PartMaster 정보 획득
	public static final int cubeS_GetAgentMaster        =208;//AgentMaster 정보 획득
	public static final int cubeS_CallBackCampaignListInsertEx = 212;//Call Back 예소[예약] 데이터 등록
	public static final int cubeS_CampaignListHandle      = 245;//데이터삭제/중단/재개/차단/
	public static final int cubeS_GetMaxCPSQ              = 246;
	public static final int cubeS_BlackListInsert         = 247;//Black 리스트 추가
	public static final int cubeS_PreviewMakeCall         = 248;
	public static final int cubeS_CreateCampaign          = 249;//캠페인생성
	public static final int cubeS_CreateCampaignEx        = 250;//이동통신캠페인생성
	/**
	 * PopupEvent uses 254, the same number the event table gives cubeEK_Popup.
	 */
	public static final int cubeS_PopupEvent         = 254;//아웃x상태일때 팝업 
	/**
	 * 255 is the largest sub-service number defined; every cubeS_ value in this class lies between
	 * 10 and 255.
	 */
	public static final int cubeS_SetAgentBlocking         = 255;//개별 블로킹 설정

	/**
	 * SetAgentLeavingFlag shares 250 with CreateCampaignEx, and ReadyRateGet's 251 sits next to
	 * PwdConfirm's 252.
	 */
	public static final int cubeS_SetAgentLeavingFlag     = 250;//재택근무 설정
	public static final int cubeS_ReadyRateGet            = 251;//REady비율 Rsponse

	public static final int cubeS_MsgSend                  = 180; //쪽지보내기
	public static final int cubeS_PutTraceInfo             = 192; //쪽지보내기 Trace 정보
	/**
	 * 220 is also SetFeatureMailAgentStatus in the switch group.
	 */
	public static final int cubeS_SendChatMessage          = 220; //메신저 Chat 데이타 전송
	public static final int cubeS_GetAgent                 = 194; //AHD_AGENT에서 상담가능한 상담원리스트 //
	public static final int cubeS_GetAbandonCallInfo       = 195;
	public static final int cubeS_GetDnMasterbyKey         = 196; //SystemId에 해당하는 Dn 리스트 //
	public static final int cubeS_RequestReason            = 197; //MCI Trunk장애 복구시 정보요청
	public static final int cubeS_RequestPrevMsg           = 198;
	public static final int cubeS_GetAgentEx               = 199; // UUI 데이타 포함 Agent Get
	public static final int cubeS_SetCampaignStatus        = 240;

	// cubeF_LinkMsgFN(양방향관련 Data)..
	public static final int cubeS_SQLExecute              = 160;
	/**
	 * CallingListService (213) falls inside the block of the earlier list that runs from 205 to
	 * 212, yet uses a number that list leaves free.
	 */
	public static final int cubeS_CallingListService    =213;
	// Code Values(Conf Msg)..
	// CLI Settings..
	public static final int cubeS_CLIexecute               =10;

	// Voice Unit Settings..
	public static final int cubeS_RegisterCall              =60;
	/**
	 * The voice-unit codes 60 to 62 are consecutive. 60 is also ConsultationCall in the switch
	 * group.
	 */
	public static final int cubeS_ReleaseCall              =61;
	public static final int cubeS_AllowRouting              =62;

	// Event
	// Basic Call Processing Event
	public static final int cubeEK_CallCleared              =1;
	/**
	 * Basic call events use 1 to 14 without gaps, and the added events continue at 15 to 18, so 1
	 * to 18 is fully taken.
	 */
	public static final int cubeEK_Conferenced              =2;
	public static final int cubeEK_ConnectionCleared        =3;
	public static final int cubeEK_Delivered                =4;
	public static final int cubeEK_Diverted                 =5;
	public static final int cubeEK_Established              =6;
	public static final int cubeEK_Failed                   =7;
	public static final int cubeEK_Held                     =8;
	public static final int cubeEK_NetworkReached           =9;
	public static final int cubeEK_Originated               =10;
	public static final int cubeEK_Queued                   =11;
	public static final int cubeEK_Retrieved                =12;
	public static final int cubeEK_ServiceInitiated         =13;
	public static final int cubeEK_Transferred              =14;
	// Event_Add
	public static final int cubeEK_Routed                   =15;
	public static final int cubeEK_RouteEnded               =16;
	public static final int cubeEK_DummyCall                =17;
	// Stat Event 
	public static final int cubeEK_Statistics               =18;

	// Chat Event 정의
	public static final int cubeEK_ChatMsg                  = 30;
	/**
	 * Chat events use 30 and 32, leaving 31 unassigned.
	 */
	public static final int cubeEK_WChatMsg                 = 32;
	// New Message of Retro Connector...
	public static final int cubeEK_CallInformation          =101;

	// Feature Event
	public static final int cubeEK_DoNotDisturb             =102;
	/**
	 * The feature events 102 to 108 follow CallInformation 101 with no gap.
	 */
	public static final int cubeEK_Forwarding               =103;
	public static final int cubeEK_MessageWaiting           =104;
	public static final int cubeEK_AutoAnswer               =105;
	public static final int cubeEK_MicrophoneMute           =106;
	public static final int cubeEK_SpeakerMute              =107;
	public static final int cubeEK_SpeakerVolume            =108;
	/**
	 * WrapEvent (199) sits just below the system event block that starts at 200.
	 */
	public static final int cubeEK_WrapEvent         	    =199; // ICS 전용 이벤트 	

	// System Event
	public static final int cubeEK_SystemEventIE         	      =200; 
	/**
	 * The agent state events run from 201 to 206 in the same order as the cubeV_ values below.
	 */
	public static final int cubeEK_LoggedOn                   =201;
	public static final int cubeEK_LoggedOff                  =202;
	public static final int cubeEK_NotReady                   =203;
	public static final int cubeEK_Ready                      =204;
	public static final int cubeEK_OtherWork                  =205;
	public static final int cubeEK_AfterCallWork              =206;
	public static final int cubeEK_RequestReasonEvent         =222;
	/**
	 * ActiveServer takes 252. The Popup (254) and PwdConfirm (253) lines that follow are listed
	 * out of numeric order.
	 */
	public static final int cubeEK_ActiveServer               =252;

	public static final int cubeEK_Popup                      =254;//Push PopUp Data
	public static final int cubeEK_PwdConfirm                 =253;

	/**
	 * 250 and 251 are reused here as event kinds, apart from the sub-service codes with the same
	 * numbers.
	 */
	public static final int cubeEK_CCSEDisConnect             =250; // Call Center 장애 EVENT[SYS] 
	public static final int cubeEK_CCSERecovery               =251;

	// CTI_Down Event
	public static final int cubeEK_CTIDown                    =999;

	/**
	 * The statistics event kinds use 50 to 52, apart from cubeEK_Statistics at 18.
	 */
	public static final int cubeEK_StatisticsAgentCall             =50;
	public static final int cubeEK_StatisticsAgentFeature          =51;
	public static final int cubeEK_StatisticsRoute                 =52;


	/**
	 * Each cubeV_ value equals its cubeEK_ event code minus 201. For example, Ready 204 - 201 = 3
	 * = cubeV_AgentReady, and AfterCallWork 206 - 201 = 5.
	 */
	public static final int cubeV_AgentLogon                        =0x00;
	public static final int cubeV_AgentLogoff                       =0x01;
	public static final int cubeV_AgentNotReady                   =0x02;
	public static final int cubeV_AgentReady                      =0x03;
	public static final int cubeV_AgentOtherWork                =0x04;
	public static final int cubeV_AgentAfterCallWork          =0x05;


	// Scenario Event
	public static final int cubeSE_ApplyScenario             = 200;
	/**
	 * Scenario event numbers overlap the event-kind table. 201 here is also cubeEK_LoggedOn.
	 */
	public static final int cubeSE_SystemCallRetrieve        = 201;
	public static final int cubeSE_RegisterCall              = 210;
	public static final int cubeSE_AllowRouting              = 211;
	public static final int cubeSE_SelectedTarget            = 212;//IVR Select (IVR)
	public static final int cubeSE_IVRPopup                  = 213;

	/**
	 * cubeSE_Popup (107) has the same number as cubeEK_SpeakerMute, so the scenario and event
	 * tables must not be mixed in one lookup.
	 */
	public static final int cubeSE_Popup                     = 107;

	// Error Message Structure
	public static final int cubeAlreadyOpen                  =3001;

	//Other
	public static final int cubeBodyErr                      =3002;
	/**
	 * Error numbers start at 3001, above every event and sub-service code here, so they do not
	 * collide with those tables.
	 */
	public static final int cubeHeadErr                      =3003;
	// more 
	public static final int cubeInvAgentMode                 =3004;
	/**
	 * The codes from 3004 to 3019 run on consecutively from the head and body errors.
	 */
	public static final int cubeInvDeviceType                =3005;
	public static final int cubeInvDNDMode                    =3006;
	public static final int cubeInvGate                      =3007;
	public static final int cubeInvNetType                    =3008;
	public static final int cubeInvParam                      =3009;
	public static final int cubeNoEvent                      =3010;
	public static final int cubeNotOn                         =3011;
	public static final int cubeRpcConnecFail                 =3012;
	public static final int cubeServerTimeOut                 =3013;
	public static final int cubeServerUnknown                 =3014;
	public static final int cubeUnsupAPIversion              =3015;
	public static final int cubeUnsupProc                    =3016;
	public static final int cubeAcseTimeout                  =3017;
	public static final int cubeNotCicrLoad                  =3018;
	public static final int cubeAgentIdNotFound              =3019;

	//NICE VMS에서 발생하는 에러메세지
	public static final int cubeTooManyMultiAddDeviceDn =3020;
	/**
	 * After 3021 the numbering jumps to 3025, leaving 3022 to 3024 unassigned.
	 */
	public static final int cubeStartReceiveErr         =3021;
	public static final int cubeDataFull                =3025;
}
