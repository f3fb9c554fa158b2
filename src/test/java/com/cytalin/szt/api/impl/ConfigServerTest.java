/*
 * Runs FileServer in http mode over a temporary folder holding two CSN files plus a names.ini and
 * a .par file for ESAM 271000743, points config.ini's hostport at it and reloads the config. The
 * tests check the URLs that getini builds and its status on HTTP and connection errors. They also
 * check that configfiledownload replaces the key's file only after a complete download, and that a
 * sign-in copies Android's log buffer into the day's log.
 */
package com.cytalin.szt.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.zalrofen.serialport.common.InitLoad;
import com.zalrofen.serialport.entity.ConfigFileURLs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 9 and 10 on the stand-in config server, and the logcat dump of jobs 8 and 12. */
@RunWith(RobolectricTestRunner.class)
public class ConfigServerTest {
	@Rule
	public TemporaryFolder folders = new TemporaryFolder();
	private File served;
	private String base;

	@Before
	public void startServer() throws Exception {
		SztFiles.clear();
		served = folders.newFolder("config");
		// The second name sorts after the first, so FileServer reports it as the newest CSN.
		write("csn/20151020000000.csn", "old");
		write("csn/20161020000000.csn", "new");
		write("data/271000743/names.ini", "parname=new.par\ncsnname=20161020000000.csn\n");
		write("data/271000743/new.par", "new parameters");
		int port = SztFiles.server("http", served);
		// parname starts as old.par so that a download has an earlier file to replace.
		SztFiles.config("hostport=" + port, "parname=old.par");
		InitLoad.init();
		base = "http://127.0.0.1:" + port + "/htydConfig/";
	}

	@After
	public void clear() throws Exception {
		SztFiles.clear();
	}

	private void write(String name, String text) throws Exception {
		File f = new File(served, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
	}

	@Test
	public void getiniGivesTheFileUrls() {
		// Each URL is base plus the server path of the named file. names.ini has no farname, so
		// that URL is empty. Even for an empty ESAM, which FileServer answers with 404 on the
		// config request, the CSN URL is still given.
		ConfigFileURLs urls = Utils.getini("271000743");
		assertEquals("0", urls.getStatus());
		assertEquals(base + "data/271000743/new.par", urls.getParurl());
		assertEquals(base + "csn/20161020000000.csn", urls.getCsnurl());
		assertEquals("", urls.getFarurl());
		assertEquals(base + "csn/20161020000000.csn", Utils.getini("").getCsnurl());
	}

	@Test
	public void getiniGivesStatus1OnHttpErrorAnd3WithNoServer() throws Exception {
		// ESAM 999 has no folder on the server, so the 404 comes back as status 1 with the code in
		// the message. After config() points hostport at a closed port, the status is 3.
		ConfigFileURLs unknown = Utils.getini("999");
		assertEquals("1", unknown.getStatus());
		assertEquals("网络异常:404", unknown.getErrMsg());
		SztFiles.config();
		InitLoad.init();
		assertEquals("3", Utils.getini("271000743").getStatus());
	}

	@Test
	public void configfiledownloadReplacesTheKeysFile() throws Exception {
		SztFiles.write("old.par", "old parameters");
		// A successful download writes new.par, deletes old.par (the file parname named before)
		// and records new.par under parname in config.ini.
		assertEquals(0, Utils.configfiledownload("parname", base + "data/271000743/new.par"));
		assertEquals("new parameters", SztFiles.read("new.par"));
		assertFalse(new File(SztFiles.DIR + "old.par").exists());
		assertTrue(SztFiles.read("config.ini").contains("\r\nparname=new.par"));
		// After the server's copy changes, a second download of the same URL still gives 0 but
		// leaves the local new.par unchanged.
		write("data/271000743/new.par", "changed on the server");
		assertEquals(0, Utils.configfiledownload("parname", base + "data/271000743/new.par"));
		assertEquals("new parameters", SztFiles.read("new.par"));
	}

	@Test
	public void configfiledownloadKeepsNoPartOfABrokenDownload() throws Exception {
		// A one-shot server reads the request headers up to the blank line, then sends a chunked
		// 200 with one chunk and no closing zero-size chunk. The body therefore ends early when
		// the socket closes.
		try (ServerSocket broken = new ServerSocket(0)) {
			new Thread(() -> {
				try (Socket s = broken.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
					while (!request.readLine().isEmpty()) {
					}
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3\r\nnew\r\n".getBytes());
				} catch (IOException e) {
				}
			}).start();
			// The cut-off download gives 1. The complete download that follows still gives 0 and
			// writes the full content.
			assertEquals(1, Utils.configfiledownload("parname", "http://127.0.0.1:" + broken.getLocalPort() + "/new.par"));
		}
		assertEquals(0, Utils.configfiledownload("parname", base + "data/271000743/new.par"));
		assertEquals("new parameters", SztFiles.read("new.par"));
	}

	@Test
	public void againInterfaceinitDumpsTheLogBufferIntoTheDaysLog() throws Exception {
		// A line written through android.util.Log, which Robolectric keeps in memory, must appear
		// in the day's log after a sign-in with 30016.
		Log.i("dumptest", "a line of the log buffer");
		new HtydCardAPIImpl().againInterfaceinit(30016);
		String log = SztFiles.todaysLog();
		assertTrue(log.contains("I/dumptest: a line of the log buffer"));
	}
}
