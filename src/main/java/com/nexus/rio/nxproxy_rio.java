/*
 * Entry point that runs NXRioStart in RIO link mode with the given arguments.
 */
package com.nexus.rio;

import com.nexus.proxy.link.NXcapiService;

public class nxproxy_rio {



	public static void main( String[] args ) {
		NXRioStart rio = new NXRioStart(NXcapiService.LINK_MODE.RIO);
		rio.start(args);
	}
}
