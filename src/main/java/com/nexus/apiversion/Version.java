package com.nexus.apiversion;

/**
 * 본 라이브러리의 버전을 리턴한다.<br>
 * APIVersion Class
 */
public class Version {
	/**
	 * Returned unchanged by getVersion.
	 */
	private static final String NXCAPI = "1.0.15.01";
	
	public static String getVersion() {
		return NXCAPI;
	}
}
