/*
 * Starts two FileServer processes in tcp mode, each over its own temporary folder: one for the SZT
 * side holding a .par file, one for the HTYD side. It writes a config.ini pointing sztfileport and
 * fileport at them and puts a card on the reader. The tests check that a sign-in fetches the
 * parameter file, that a payment uploads trade.txt to the SZT server, that upHtydFile reaches only
 * the HTYD server, and the codes when a file or server is absent.
 */
package com.cytalin.szt.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.ubox.vm.vcard.api.model.Pay;

import com.cytalin.szt.api.HtydCardAPI;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6 and 7: the trade file and the parameter file cross to the stand-in file servers. */
@RunWith(RobolectricTestRunner.class)
public class FileServerTest {
	@Rule
	public TemporaryFolder folders = new TemporaryFolder();
	private final HtydCardAPI api = new HtydCardAPIImpl();
	private File szt;
	private File htyd;
	private int sztPort;

	@Before
	public void startServers() throws Exception {
		SztFiles.clear();
		szt = folders.newFolder("szt");
		htyd = folders.newFolder("htyd");
		Files.write(new File(szt, "20141124000000.par").toPath(), "parameters".getBytes());
		sztPort = SztFiles.server("tcp", szt);
		SztFiles.config("parname=20141124000000.par", "sztfileport=" + sztPort,
				"fileport=" + SztFiles.server("tcp", htyd));
		SztFiles.reader(SztFiles.READER + SztFiles.CARD);
	}

	@After
	public void clear() throws Exception {
		SztFiles.clear();
	}

	@Test
	public void signInFetchesParametersAndPaymentSendsTheTrade() throws Exception {
		assertEquals(0, api.againInterfaceinit(30016));
		assertEquals("parameters", SztFiles.read("20141124000000.par"));
		Pay pay = new HtydCarduBoxAPIImpl().pay("ORDER-1", 150);
		assertEquals(0, pay.getResultCode());
		String sent = new String(Files.readAllBytes(new File(szt, "trade.txt").toPath()));
		// The trade line begins with card number, amount, balance before and balance after
		// (362345678, 150, 1000, 850). Time, sequence number and TAC follow and vary from run to
		// run.
		assertTrue(sent, sent.startsWith("362345678,150,1000,850,"));
		assertEquals(sent, SztFiles.read("trade.txt"));
	}

	@Test
	public void upHtydFileReachesItsOwnServer() throws Exception {
		SztFiles.write("trade.txt", "a trade\n");
		assertEquals(0, api.upHtydFile());
		assertEquals("a trade\n", new String(Files.readAllBytes(new File(htyd, "trade.txt").toPath())));
		assertFalse(new File(szt, "trade.txt").exists());
	}

	@Test
	public void missingFileGivesNonZeroAndNoServer15000() throws Exception {
		// With sztfileport at the live server, a par name that server lacks gives a nonzero code.
		// After config() with no port line every port is closed, and both upload and download give
		// 15000.
		SztFiles.config("parname=absent.par", "sztfileport=" + sztPort);
		assertNotEquals(0, api.downParmsFile("123456789"));
		SztFiles.config("parname=absent.par");
		SztFiles.write("trade.txt", "a trade\n");
		assertEquals(15000, api.upSztfile());
		assertEquals(15000, api.downParmsFile("123456789"));
	}
}
