/*
 * Checks how InitLoad, Utils and Logger use the szt directory. It covers the default config.ini
 * and CSN file that the first init writes, and values already in the file winning over defaults
 * while absent keys are appended. It also covers empty values, dev.ini's default and last-line
 * rule, updateConfig touching only keys that exist, and log entries appended in order.
 */
package com.cytalin.szt.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrofen.serialport.common.InitLoad;
import com.zalrofen.serialport.entity.Cfg;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 11 and 12: config.ini, dev.ini, the CSN file and the day's log. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFilesTest {

	/**
	 * One method carries both annotations. Clearing before each test means init finds no files,
	 * and clearing after means none carry into the next class.
	 */
	@Before
	@After
	public void clear() throws Exception {
		SztFiles.clear();
	}

	@Test
	public void initWritesDefaultConfigAndCsnWhenAbsent() throws Exception {
		InitLoad.init();
		String config = SztFiles.read("config.ini");
		assertTrue(config.startsWith("ipaddress=203.0.113.3\r\nport=7000\r\n"));
		assertTrue(config.contains("\r\nesam=271000743\r\n"));
		assertEquals(8700, (int) InitLoad.getCfg().getFileport());
		assertEquals(27, new File(SztFiles.DIR + "20151020000000.csn").length());
	}

	@Test
	public void fileValueWinsAndMissingKeyIsAppendedWithDefault() throws Exception {
		// The file's own lines and order are kept. The first absent key, hostip, is appended after
		// them with a CRLF line ending.
		SztFiles.write("config.ini", "esam=5\r\nfileport=9100");
		InitLoad.init();
		Cfg cfg = InitLoad.getCfg();
		assertEquals("5", cfg.getEsam());
		assertEquals(9100, (int) cfg.getFileport());
		assertEquals("203.0.113.1", cfg.getHostip());
		assertTrue(SztFiles.read("config.ini").startsWith("esam=5\r\nfileport=9100\r\nhostip=203.0.113.1\r\n"));
	}

	@Test
	public void keyWithNothingAfterTheEqualsSignLoadsEmpty() throws Exception {
		SztFiles.write("config.ini", "hostip=\r\nesam=5");
		InitLoad.init();
		assertEquals("", InitLoad.getCfg().getHostip());
		assertEquals("5", InitLoad.getCfg().getEsam());
	}

	@Test
	public void getDevWritesDefaultThenReadsLastNonEmptyLine() throws Exception {
		assertEquals("/dev/tty02", InitLoad.getDev());
		assertEquals("/dev/tty02", SztFiles.read("dev.ini"));
		// Lines are trimmed and blank ones skipped, so the trailing blank line and the spaces
		// around the last name still leave /dev/ttyS3 as the device.
		SztFiles.write("dev.ini", "/dev/ttyS1\n /dev/ttyS3 \n\n");
		assertEquals("/dev/ttyS3", InitLoad.getDev());
	}

	@Test
	public void updateConfigChangesOnlyAKeyTheFileHas() throws Exception {
		SztFiles.write("config.ini", "esam=5\r\nhttp=0");
		// updateConfig gives 0 after rewriting an existing key in place. It gives 1 for a key the
		// file lacks and leaves the file byte for byte as it was.
		assertEquals(0, Utils.updateConfig("esam", "77"));
		assertEquals("esam=77\r\nhttp=0", SztFiles.read("config.ini"));
		assertEquals(1, Utils.updateConfig("fileip", "127.0.0.1"));
		assertEquals("esam=77\r\nhttp=0", SztFiles.read("config.ini"));
	}

	@Test
	public void infoAppendsToTheDaysLog() throws Exception {
		Logger.info("first entry");
		Logger.info("second entry");
		String log = SztFiles.todaysLog();
		int first = log.indexOf("  first entry\r\n");
		assertTrue(first >= 0 && first < log.indexOf("  second entry\r\n"));
	}
}
