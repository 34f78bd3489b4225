package com.nexus.nxjni;

/**
 * Fields are package-private, and strings default to "" so that fields a query does not copy are
 * never null.
 */
public class cubeAgentData {
	String tennant = ""; //테넌트
	String id = ""; //상담원 ID
	String name = ""; //상담원명
	String dn= ""; //전화번호
	String mode= ""; //상담원 상태
	String group= ""; //상담원 그룹
	String part= ""; //상담원 파트
	String groupName= ""; //상담원 그룹명
	String partName= ""; //상담원 파트명
	int blend= 0;
	int block;
	int agentmode;
	int ctime= 0; //상태 지속 시간(초단위)
}
