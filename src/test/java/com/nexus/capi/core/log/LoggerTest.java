/*
 * Logs one plain and one media message through Logger.instance(), then joins the text of every
 * file in the log folder under NXCAPI_HOME and asserts that both messages appear in it.
 */
package com.nexus.capi.core.log;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The log files, made under $NXCAPI_HOME/log as conf/NXCAPI.ini there says. */
class LoggerTest {

	@Test
	void messagesAndMediaMessagesGoToTheLogFolder() throws Exception {
		Logger log = Logger.instance();
		// A fresh nanoTime mark keeps text left by an earlier run from passing the checks.
		String mark = Long.toString(System.nanoTime());
		log.LogMessage(1, "t", "a message " + mark);
		log.LogMediaMessage("t", "a media message " + mark);
		File home = new File(System.getenv("NXCAPI_HOME"));
		assertTrue(new File(home, "conf/NXCAPI.ini").isFile());
		File[] files = new File(home, "log").listFiles();
		String all = "";
		for (File f : files)
			all += f.getName() + ":" + Files.readString(f.toPath()) + "\n";
		assertTrue(all.contains("a message " + mark), all);
		assertTrue(all.contains("a media message " + mark), all);
	}
}
