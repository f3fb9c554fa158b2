/*
 * Every test starts from an empty szt directory, a config.ini whose servers all point at a closed
 * port, and a reader with a card holding 1000 cents, and then signs in. The tests cover the fields
 * a sign-in fills, query and pay through the app's interface, the reader's identity and card
 * detection. They also check the codes for no card and too little balance, and which codes make
 * againInterfaceinit sign in again.
 */
package com.cytalin.szt.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ubox.vm.vcard.api.CardAPI;
import cn.ubox.vm.vcard.api.model.Pay;
import cn.ubox.vm.vcard.api.model.Query;

import com.cytalin.szt.api.HtydCardAPI;
import com.zalrofen.serialport.common.InitLoad;
import com.zalrofen.serialport.entity.CardInfo;
import com.zalrofen.serialport.entity.Entity;
import com.zalrofen.serialport.entity.READERINFO;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 to 5 and 8, as the vending app calls them, on the reader's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardApiTest {
	private final HtydCardAPI api = new HtydCardAPIImpl();

	@Before
	public void signIn() throws Exception {
		SztFiles.clear();
		SztFiles.config();
		SztFiles.reader(SztFiles.READER + SztFiles.CARD);
		// Signing in comes first because the reader's shadow answers card calls only after a
		// successful initjni. With 30016, againInterfaceinit signs in and returns 0.
		assertEquals(0, api.againInterfaceinit(30016));
		InitLoad.init();
	}

	@After
	public void clear() throws Exception {
		SztFiles.clear();
	}

	@Test
	public void signInFillsTerminalAndSamIdAndSavesEsam() throws Exception {
		Entity entity = new Entity();
		assertEquals(0, api.interfaceinit(InitLoad.getDev(), entity));
		// The terminal id and SAM id come back as the hex text of the reader file's terminalid and
		// samid.
		assertEquals("0123456789", entity.getTerminalid());
		assertEquals("112233445566", entity.getSamId());
		// The esam written to config.ini is 123456789, the same value that checkReader later gives
		// as the terminal id.
		assertTrue(SztFiles.read("config.ini").contains("esam=123456789\r\n"));
	}

	@Test
	public void queryReadsTheCard() {
		Query query = new HtydCarduBoxAPIImpl().query();
		assertEquals(0, query.getResultCode());
		assertEquals("00 成功", query.getResultMsg());
		// The card number is the reader file's decimal cardno, and the balance is its balance in
		// cents.
		assertEquals("362345678", query.getCardNo());
		assertEquals(1000, (int) query.getCardBalacne());
	}

	@Test
	public void payTakesTheMoneyOnce() throws Exception {
		CardAPI app = new HtydCarduBoxAPIImpl();
		// Taking 150 cents off 1000 leaves 850. The test checks the returned balance, the reader
		// file and a fresh query, so the money is taken exactly once.
		Pay pay = app.pay("ORDER-7", 150);
		assertEquals(0, pay.getResultCode());
		assertEquals("00 成功", pay.getResultMsg());
		assertEquals(850, (int) pay.getCardBalacne());
		assertEquals("362345678", pay.getCardNo());
		// The pos id equals the esam value seen after sign-in, and serNo echoes the order number
		// passed in.
		assertEquals("123456789", pay.getPosId());
		assertEquals("ORDER-7", pay.getSerNo());
		assertTrue(SztFiles.read("reader").contains("balance=850"));
		assertEquals(850, (int) app.query().getCardBalacne());
	}

	@Test
	public void checkReaderGivesTheReadersIdentity() throws Exception {
		READERINFO info = new READERINFO();
		READERINFO viaUtils = new READERINFO();
		assertEquals(0, api.checkReader(InitLoad.getDev(), info));
		assertEquals(0, Utils.checkReader(InitLoad.getDev(), viaUtils));
		for (READERINFO r : new READERINFO[] { info, viaUtils }) {
			// The reader file holds ten ESAM id bytes, but only the first four come back.
			assertEquals("01020304", r.getEsamId());
			assertEquals("123456789", r.getTerminalId());
			// Each field is the file's hex, zero-padded on the right to the field's size. For
			// example, fwver's 10 hex digits plus 18 zeros make 28 digits, and esamuid's 8 plus 32
			// zeros make 40.
			assertEquals("56312E3032" + "0".repeat(18), r.getFwVer());
			assertEquals("A1A2A3A4" + "0".repeat(32), r.getEsamUID());
			assertEquals("5300000001" + "0".repeat(30), r.getDeviceSN());
			assertEquals("0000000000", r.getStrsResverse());
		}
	}

	@Test
	public void piccDetectSeesTheCard() throws Exception {
		assertEquals(0, api.piccDetect());
		// Rewriting the reader without CARD takes the card away while the device stays signed in,
		// so the nonzero result means no card rather than a failed sign-in.
		SztFiles.reader(SztFiles.READER);
		assertNotEquals(0, api.piccDetect());
	}

	@Test
	public void noCardGives30054() throws Exception {
		SztFiles.reader(SztFiles.READER);
		Query query = new HtydCarduBoxAPIImpl().query();
		// With no card, both query and pay give 30054, and the query leaves the balance null
		// rather than 0.
		assertEquals(30054, query.getResultCode());
		assertEquals("30054 未寻获卡片", query.getResultMsg());
		assertNull(query.getCardBalacne());
		assertEquals(30054, new HtydCarduBoxAPIImpl().pay("ORDER-8", 1).getResultCode());
	}

	@Test
	public void tooLittleBalanceGives20011AndTakesNothing() throws Exception {
		// 1001 cents is one more than the card holds, the smallest amount that must fail. The
		// reader file still shows 1000 afterwards.
		Pay pay = new HtydCarduBoxAPIImpl().pay("ORDER-9", 1001);
		assertEquals(20011, pay.getResultCode());
		assertEquals("20011 余额不足", pay.getResultMsg());
		assertTrue(SztFiles.read("reader").contains("balance=1000"));
	}

	@Test
	public void againInterfaceinitSignsInOnlyOnSignInCodes() throws Exception {
		// 20011 comes back unchanged, with no sign-in. 30016 does sign in, and with dev.ini naming
		// an absent device the day's log shows attempt 4 ending in 30052 and no attempt 5.
		assertEquals(20011, api.againInterfaceinit(20011));
		SztFiles.write("dev.ini", SztFiles.DIR + "missing");
		assertEquals(30052, api.againInterfaceinit(30016));
		String log = SztFiles.todaysLog();
		assertTrue(log.contains("count:4===rel:30052"));
		assertFalse(log.contains("count:5"));
		SztFiles.reader(SztFiles.READER + SztFiles.CARD);
		// 20014 also causes a sign-in. It succeeds once dev.ini names the reader again, and
		// checkCard then works.
		assertEquals(0, api.againInterfaceinit(20014));
		assertEquals(0, api.checkCard(new CardInfo()));
	}
}
