/*
 * Writes leveled text, hex and exception entries to hourly log files, plus a separate media log,
 * through a lazily created singleton. The constructor reads NXCAPI.ini from conf under
 * NXCAPI_HOME, or under the user's home when that variable is unset. If reading fails it writes
 * defaults and reads again, then dumps the system properties into the current log file. Each log
 * call builds the file name from the current date and hour, host address, appName and process id,
 * then opens the file in append mode, writes one entry and closes it, ignoring I/O errors.
 */
package com.nexus.capi.core.log;

import com.nexus.apiversion.Version;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

@SuppressWarnings("deprecation")
public class Logger
{
	// Core log level
	public static final int LOG1 = 1;
	public static final int LOG2 = 2;
	public static final int LOG3 = 3;
	public static final int LOG4 = 4;
	public static final int LOG5 = 5;
	public static final int LOG6 = 6;
	public static final int LOG7 = 7;
	public static final int LOG8 = 8;
	public static Logger instance = null;
	private String logpath = "";
	private String dir = "";
	private String dirsys = "";
	private String prefix = "";
	private String postfix = "";
	/**
	 * Entries whose level number is above this are dropped, so LOG1 entries are the most likely to
	 * be written; the default is LOG3 when no config can be read.
	 */
	private int level = LOG1;
	private int encryption = 0;
	private String pid="";
	
public static String appName="cubeapp";

	Logger()
	{
		pid();
		prefix("");
		// readConfig runs again after writing so that logpath() builds the log directory from the
		// stored value; defult_config only sets the logpath field and does not create dir.
		if(this.readConfig()==false)
		{
			defult_config();
			writeConfig();
			readConfig();
		}
		systemInfo();
	}
	
	public static synchronized Logger instance()
	{
		if(instance == null)
			instance = new Logger();
		return instance;
	}

	private void pid()
	{
		String nameOfRunningVM = ManagementFactory.getRuntimeMXBean().getName();
		// The runtime name has the form pid@host on common JVMs, so the text before '@' is used as
		// the process id in file names.
		pid = nameOfRunningVM.substring(0, nameOfRunningVM.indexOf("@"));
	}
	
	public Boolean readConfig()
	{
		Properties ini = new Properties();
		try
		{
			String path  = "";
			if(System.getenv("NXCAPI_HOME") == null)
				path = full_path(System.getProperty("user.home")+File.separator+"conf"+File.separator+"NXCAPI.ini");
			else
				path = full_path(System.getenv("NXCAPI_HOME") + File.separator+"conf"+File.separator+"NXCAPI.ini");
			try (FileInputStream in = new FileInputStream(path)) {
				ini.load(in);
			}
			logpath(ini.getProperty("logpath"));
			// A missing or non-numeric level or encryption makes parseInt throw, which lands in
			// the last catch and returns false; settings applied before that point stay applied.
			level(Integer.parseInt(ini.getProperty("level")));
			postfix(ini.getProperty("postfix"));
			encryption(Integer.parseInt(ini.getProperty("encryption")));
			System.out.println("NXCAPI_HOME : " + path);
		} catch (FileNotFoundException e1)
		{
			return false;
		} catch (IOException e2)
		{
			return false;
		}catch (Exception e3)
		{
			return false;
		}
		return true;
	}
	
	public void writeConfig()
	{
		Properties ini = new Properties();
		ini.setProperty("logpath",logpath);
		ini.setProperty("level",Integer.toString(level));
		ini.setProperty("postfix",postfix);
		ini.setProperty("encryption",Integer.toString(encryption));
		try
		{
			if(System.getenv("NXCAPI_HOME") == null)
			{
				File f = new File(System.getProperty("user.home")+File.separator+"conf"+File.separator);
				f.mkdirs();
				String path  = full_path(System.getProperty("user.home")+File.separator+"conf"+File.separator+"NXCAPI.ini");
				try (FileOutputStream out = new FileOutputStream(path)) {
					ini.store(out, "");
				}
			}
			else
			{
				File f = new File(System.getenv("NXCAPI_HOME")+File.separator+"conf"+File.separator);
				f.mkdirs();				
				String path  = full_path(System.getenv("NXCAPI_HOME")+File.separator+"conf"+File.separator+"NXCAPI.ini");
				try (FileOutputStream out = new FileOutputStream(path)) {
					ini.store(out, "");
				}				
			}
		} catch (FileNotFoundException e1){} 
		  catch (IOException e2) {}
	}

	public void logpath(String path)
	{
		logpath = path;
		// Appends a separator unless the path already ends with '/'. For example, /var/app becomes
		// /var/app/, which gives the log directory /var/app/log.
		if(logpath!= null && logpath.charAt(logpath.length()-1) != '/')
			logpath +=File.separator;
			File f = new File(logpath);
			if(!f.exists())
			{
				// When the directory can't be created, logging falls back to the canonical working
				// directory.
				if(!f.mkdirs())
				{
					logpath = full_path("."+File.separator);
					logpath +=File.separator;
				}
			}
			dir = logpath+"log";
			dirsys = dir;
			f = new File(dir);
			f.mkdirs();
	}
	
	public void defult_config()
	{
			// Only sets fields; the log directory is created when readConfig later passes logpath
			// to logpath().
			logpath = System.getProperty("user.home") + File.separator;
			if (System.getenv("NXCAPI_HOME") != null)
				logpath = System.getenv("NXCAPI_HOME") + File.separator;	
			postfix = "log";
			level = LOG3;
			encryption = 0;
	}

	public String full_path(String repath)
	{
		File f = new File(repath);
		try
		{
			String path = f.getCanonicalPath();
			// Backslashes become forward slashes, and '/' is the only trailing separator that
			// logpath() checks for; null is returned on IOException.
			return path.replace('\\', '/');
		}catch(IOException e)
		{
			 System.out.println(e.toString());
		}
		return null;
	}
	
	public void prefix(String name)
	{
		try
		{
			InetAddress ip = InetAddress.getLocalHost();
			prefix = ip.getHostAddress();
		}catch (UnknownHostException e)
		{
			prefix = "127.0.0.1";
		}catch(Exception e)
		{
			prefix = "127.0.0.1";
		}
	}
	
	public  void postfix(String name)
	{
		postfix = name;
	}	
		
	public void level(int grade)
	{
		level = grade;
	}
	
	public void encryption(int ec)
	{
		encryption = ec;
	}
	
	public int getEc()
	{
		return encryption;
	}
	
	/**
	 * The name is NXCAPI_ followed by the 8-digit date and 2-digit hour, then _ and the host
	 * address, [appName], [pid], and a dot with postfix. Because the hour is part of the name,
	 * each hour starts a new file.
	 */
	public synchronized String filename()
	{
		String name = "";
		String today = "";
		String hour = "";
		try
		{
			today = today();
			hour = hour();
			name = "NXCAPI_";
			name = name + today + hour;
			name = name + "_"+prefix;
			name = name + "["+appName+"]";
			name = name + "["+pid+"]";
			name = name + "."+postfix;
			return name;
		}catch(Exception ex){}
		name = "NXCAPI_" + "x.log";
		return name;
	}
	
	public String filename_of_media() 
	{
		StringBuffer name = new StringBuffer();
		name.append("NXCAPI_MEDIA_");
		name.append(today());
		name.append("_");
		name.append(prefix);
		name.append("_");
		Date date = new Date();
		DateFormat timeformat = new SimpleDateFormat("k");
		// Pattern k gives hours 1 to 24, with 24 for the midnight hour, so hours 1 to 12 map to am
		// and 13 to 24 map to pm.
		int hh = Integer.parseInt(timeformat.format(date));
		name.append((hh <= 12 ? "am" : "pm"));
		name.append(".");
		name.append(postfix);
		return name.toString();
	}
	 
	public synchronized String today()
	{
		Date date = new Date();
		DateFormat timeformat = new SimpleDateFormat( "yyyyMMdd" );
		return timeformat.format(date);
	}
    
    public synchronized String hour()
    {
		Date date = new Date();
		DateFormat timeformat = new SimpleDateFormat( "HH" );
		return timeformat.format(date);
    }
	
	public synchronized String now()
	{
		Date date = new Date();
		DateFormat timeformat = new SimpleDateFormat( "HH:mm:ss.SSS" );
		return timeformat.format(date);
	}
		
	public synchronized String strhex(byte[] hexbuff, int size)
	{
		StringBuffer hex = new StringBuffer();
		// Each byte becomes two lowercase hex digits and a space, for example 10 as 0a and -1 as
		// ff; size must not exceed the array length.
		for(int i=0; i < size;i++){
			if (((hexbuff[i])&0xff) < 16)
				hex.append("0"+Integer.toHexString((hexbuff[i])&0xff)+" ");
			else
				hex.append(Integer.toHexString((hexbuff[i])&0xff)+" ");
		}
		return hex.toString();
	}
	
	public final void flush()
	{}
	
	public final synchronized void LogMessage(int level,String title,String msg) 
	{
		if(level > this.level)
			return;
		// The file is opened and closed for each entry, so when filename() changes on the hour,
		// the next entry goes to the new file and no stream is held open.
		String fullname = dir + File.separator+ filename();
		try {
	  	    @SuppressWarnings("resource")
			FileWriter fstream = new FileWriter(fullname,true);
		    fstream.write("[" + now() + "]" + "[LOG"+level+"]" +"<" + title+ ">"+msg + System.getProperty("line.separator") );
		    fstream.flush();
		    fstream.close();
		} catch (IOException x) {}
	}
	
	public final synchronized void LogExceptionMessage(int level,String title,Exception ex)
	{
		if(level > this.level)
			return;
		String fullname = dir + File.separator+ filename();
		try{
		    // The trace also goes to standard error before it is captured into a buffer for the
		    // file.
		    ex.printStackTrace();
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
			PrintStream printStream = new PrintStream(out);
			ex.printStackTrace(printStream);
  	        @SuppressWarnings("resource")
			FileWriter fstream = new FileWriter(fullname,true);
		    fstream.write("[" + now() + "]" + "[LOG"+level+"]"  +"<" + title+ ">"+out.toString() + System.getProperty("line.separator") );
		    fstream.flush();
		    fstream.close();
		} catch (IOException x){}
		return;
	}
	
	public final synchronized void LogHexMessage(int level, String title,byte[] hexbuff, int size)
	{
		if(level > this.level)
			return;
		String fullname = dir + File.separator+ filename();
		try {
            @SuppressWarnings("resource")
			FileWriter fstream = new FileWriter(fullname,true);
		    // The entry shows the byte count in parentheses before the hex dump.
		    fstream.write("[" + now() + "]" + "[LOG"+level+"]"  + "<" + title+ ">" + "("+size+")" +strhex(hexbuff,size) + System.getProperty("line.separator") );
		    fstream.flush();
		    fstream.close();
		} catch (IOException x) {}
	}
	
	/**
	 * Media entries skip the level check, go to the am/pm media file in dirsys, and get no line
	 * separator appended.
	 */
	public final synchronized void LogMediaMessage(String title,String msg)
	{
		String fullname = dirsys + File.separator+ filename_of_media();
		try {
		    @SuppressWarnings("resource")
			FileWriter fstream = new FileWriter(fullname,true);
		    fstream.write("[" + now() + "]" +"<" + title+ ">"+msg );
		    fstream.flush();
		    fstream.close();
		} catch (IOException x) {}
	}
	
	private void systemInfo()
	{
		Properties pro = System.getProperties();
		// Runs once from the constructor and writes every system property, the core version and
		// NXCAPI_HOME, regardless of level.
		String fullname = dir + File.separator+ filename();
		String key = "";
		try{
  	        @SuppressWarnings("resource")
			FileWriter fstream = new FileWriter(fullname,true);
  	        fstream.write("## system info ##" + System.getProperty("line.separator") );
  	      
  	      	Enumeration e = pro.propertyNames();
  	      	while (e.hasMoreElements())
  	      	{
  	      		key = (String)e.nextElement();
  	      		fstream.write(key +":"+ System.getProperty(key) + System.getProperty("line.separator") );
  	      	}
  	      	fstream.write("NXCAPI CORE VERSION : " + Version.getVersion() +  System.getProperty("line.separator") );
  	      	fstream.write("NXCAPI_HOME : " + System.getenv("NXCAPI_HOME") + System.getProperty("line.separator") );
  		    fstream.write(System.getProperty("line.separator") );
  		    fstream.flush();
  		    fstream.close();
		} catch (IOException x) {}
	}

	public final synchronized void Print(String msg)
	{
		System.out.println(msg);
	}

}
