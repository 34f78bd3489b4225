/*
 * Parses command-line flags into proxy settings and keystore options, then starts a WssService.
 * start passes the keystore flags to an NXSSL while it collects hosts, port, name and uuid. A
 * parse exception, a bad host list, or a missing hosts or port value prints the arguments through
 * errorArgs and returns. NXSSL.attach runs before the server starts, and if either call throws,
 * the server is stopped and the process exits with status 1.
 */
package com.nexus.rio;

import com.nexus.apiversion.Version;
import com.nexus.proxy.link.NXcapiService;
import com.nexus.proxy.wss.WssService;
import com.nexus.util.NXSSL;

import java.io.IOException;
import java.util.regex.Pattern;

public class NXRioStart {
	private NXcapiService.LINK_MODE mode = null;
	private Pattern PATTERN = Pattern.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}" + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
	private boolean validate(final String ip){          
		return PATTERN.matcher(ip).matches();             
	}
	public NXRioStart(NXcapiService.LINK_MODE mode){
		this.mode = mode;
	}
	public void start(String args[]) {

		String  hosts = "";
		int wPort = 0;
		String appName = "";
		String uuid = "";


		NXSSL ssl = new NXSSL();
		/*
		 * 
		 * -store.type			// 지정하지 않을경우 default=JKS
		 * -store.path 			// key 경로(지정하지 않을경우 user.home 디렉토리 하위 keystore)
		 * -store.pass			// key 패스워드
		 * -key.pass			// key 패스워드 필수사항
		 * -algorithm			// 지정하지 않을경우 default=SunX509
		 */
		try{
			// The index moves by one, so flag values are also compared against the flag names. A
			// flag given last has no value, and args[j+1] then throws into the catch below.
			for (int j = 0; j < args.length; j++) {
				if (args[j].equals("-hosts")) {
					hosts = args[j+1];
					if (!checkHosts(hosts)) {
						errorArgs(args);
						return;
					}
				} else if (args[j].equals("-wport")) {
					wPort = Integer.parseInt(args[j+1]);
				} else if (args[j].equals("-name")) {
					appName = args[j+1];
				} else if (args[j].equals("-uuid")) {
					uuid = args[j+1];
				} else if (args[j].equals("-version")) {
					// -version and -h stop parsing as soon as they are reached, so any later flags
					// are ignored.
					System.out.println(Version.getVersion());
					return;
				} else if (args[j].equals("-h")) {
					printHelp();
					return;
				} else if (args[j].equals("-store.type")) {
					ssl.storeType(args[j+1]);
				}else if (args[j].equals("-store.path")) {
					ssl.storePath(args[j+1]);
				}else if (args[j].equals("-store.pass")) {
					ssl.storePasswd(args[j+1]);
				}else if (args[j].equals("-key.pass")) {
					ssl.keyPasswd(args[j+1]);
				}else if (args[j].equals("-algorithm")) {
					ssl.algorithm(args[j+1]);
				}
			}
			// Name and uuid may stay empty, but hosts and a nonzero port are required.
			if (hosts.equals("") || wPort==0) {
				errorArgs(args);
				return;
			}
		}catch(Exception e) {
			errorArgs(args);
			return;
		}
		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++");
		System.out.println("+    nxproxy_rio start!");
		System.out.println("+    -  hosts     : " + hosts);
		System.out.println("+    -  wss port  : " + wPort);
		System.out.println("+    -  app name  : " + appName);
		System.out.println("+    -  uuid      : " + uuid);
		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++");

		WssService rioServer = new WssService(mode, hosts, wPort, appName, uuid);
		try{
			// When no key password was given, attach leaves the server's socket factory unchanged.
			ssl.attach(rioServer);
			rioServer.start();
		}catch(Exception ex) {
			try {
				rioServer.stop();
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
			System.out.println("Server Start Fail");
			System.exit(1);
		}
	}

	public void errorArgs(String args[]) {
		try {
			System.out.print("error args : ");
			for (String arg : args) {
				System.out.print(arg + " ");
			}
			System.out.println();
		}catch(Exception e) {
			System.out.print("error args!!!");
		}

	}

	public boolean checkHosts(String hosts){
		for (String host : hosts.split(",")) {
			if (!validate(host.split(":")[0])) {
				System.out.println("ip error");
				return false;
			}
			if (!host.split(":")[1].matches("\\d{1,5}")) {
				System.out.println("port error");
				return false;
			}
		}
		return true;
	}
	private void printHelp(){
		System.out.print("run : java -cp [jar] ");
		System.out.print(nxproxy_rio.class.getName() );
		System.out.print(" [-options] [value]");
		System.out.println();
		System.out.println(" options");
		System.out.println("	-hosts		ctihosts");
		System.out.println("			ex)10.10.10.130:9709");
		System.out.println("			ex)10.10.10.130:9709,10.10.10.10.131:9709");
		System.out.println("	-wport		WebSocketServerPort");
		System.out.println("			ex)8877");
		System.out.println("	-version	version info");
	}
}
