/*
 * Stand-in for the card reader and its native driver: serves SerialPort's native methods under
 * Robolectric. The serial device that dev.ini names is a key=value text file holding the reader
 * (terminalid: 5 bytes hex, samid: 6 bytes hex, esamid, esamuid, fwver, devicesn: hex, tradesn)
 * and the card lying on it (cardtype: hex, cardno: decimal, balance: cents). No cardno: no card.
 * Each successful consume takes the money off the balance in that file and is recorded in the
 * trade file.
 */
package stubs;

import com.zalrofen.serialport.common.SerialPort;
import com.zalrofen.serialport.entity.CardInfo;
import com.zalrofen.serialport.entity.Entity;
import com.zalrofen.serialport.entity.READERINFO;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.zip.CRC32;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(SerialPort.class)
public class ShadowSerialPort {
	public static final String TRADE_FILE = "/mnt/sdcard/szt/trade.txt";
	private static final long READ_FAILED = 30052, NOT_SIGNED_IN = 30016, NO_CARD = 1,
			LOW_BALANCE = 20011;
	/** The device that the last successful initjni opened; null while not signed in. */
	private static String device;

	@Implementation
	protected long initjni(String dev, Entity entity) {
		Properties reader = read(dev);
		device = reader == null ? null : dev;
		if (reader == null) {
			return ret(entity, READ_FAILED);
		}
		byte[] term = hex(reader.getProperty("terminalid", ""), 5);
		byte[] b = new byte[12];
		System.arraycopy(term, 0, b, 0, 3);
		System.arraycopy(term, 3, b, 4, 2);
		System.arraycopy(hex(reader.getProperty("samid", ""), 6), 0, b, 6, 6);
		ReflectionHelpers.setField(entity, "bTerminalid", b);
		return ret(entity, 0);
	}

	@Implementation
	protected long checkReader(String dev, READERINFO info) {
		Properties reader = read(dev);
		if (reader == null) {
			return READ_FAILED;
		}
		byte[] term = hex(reader.getProperty("terminalid", ""), 5);
		System.arraycopy(term, 0, info.getTerminalid(), 1, 5);
		copy(reader, "esamid", info.getESAM_ID());
		copy(reader, "esamuid", info.getESAM_UID());
		copy(reader, "fwver", info.getFW_VER());
		copy(reader, "devicesn", info.getDEVICE_SN());
		return 0;
	}

	@Implementation
	protected byte[] checkCard(Entity entity) {
		Properties card = card(entity);
		if (card == null) {
			return null;
		}
		ret(entity, 0);
		int balance = Integer.parseInt(card.getProperty("balance"));
		return reply(card, 0, balance, new Date()).toArray();
	}

	@Implementation
	protected byte[] consume(String money, CardInfo cardInfo) {
		Properties card = card(cardInfo);
		if (card == null) {
			return null;
		}
		int amount = Integer.parseInt(money);
		int before = Integer.parseInt(card.getProperty("balance"));
		if (before < amount) {
			ret(cardInfo, LOW_BALANCE);
			return null;
		}
		int after = before - amount;
		int sn = Integer.parseInt(card.getProperty("tradesn", "0")) + 1;
		Date now = new Date();
		Bytes r = reply(card, amount, after, now);
		r.add(0x25, 1).add(0x00, 1).add(sn, 2);
		CRC32 tac = new CRC32();
		tac.update((card.getProperty("cardno") + amount + before + now.getTime() + sn)
				.getBytes(StandardCharsets.UTF_8));
		r.add((int) tac.getValue(), 4).add(sn, 4).add(before, 4);
		try {
			set(device, "balance", after + "");
			set(device, "tradesn", sn + "");
			String tacHex = String.format("%08X", tac.getValue());
			Files.write(new File(TRADE_FILE).toPath(),
					String.format("%s,%d,%d,%d,%s,%d,%s%n", card.getProperty("cardno"), amount,
							before, after, bcdTime(now), sn, tacHex).getBytes(StandardCharsets.UTF_8),
					java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
		} catch (IOException e) {
			ret(cardInfo, 20012);
			return null;
		}
		ret(cardInfo, 0);
		return r.toArray();
	}

	@Implementation
	protected long piccDetect() {
		Properties reader = device == null ? null : read(device);
		return reader != null && reader.getProperty("cardno") != null ? 0 : NO_CARD;
	}

	/** The device file with a card on it, or null with ret set to why not. */
	private static Properties card(Entity entity) {
		Properties reader = device == null ? null : read(device);
		if (reader == null) {
			ret(entity, NOT_SIGNED_IN);
			return null;
		}
		if (reader.getProperty("cardno") == null) {
			ret(entity, NO_CARD);
			return null;
		}
		return reader;
	}

	/** Card type, number, amount, balance and BCD time: bytes 0 to 19 of both replies. */
	private static Bytes reply(Properties card, int amount, int balance, Date time) {
		Bytes r = new Bytes().add(Integer.parseInt(card.getProperty("cardtype", "02"), 16), 1)
				.add(Integer.parseInt(card.getProperty("cardno")), 4).add(amount, 4).add(balance, 4);
		for (byte b : hex(bcdTime(time), 7)) {
			r.add(b, 1);
		}
		return r;
	}

	private static String bcdTime(Date time) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(time);
	}

	private static long ret(Entity entity, long ret) {
		ReflectionHelpers.setField(entity, "ret", ret);
		return ret;
	}

	private static void copy(Properties reader, String key, byte[] to) {
		byte[] from = hex(reader.getProperty(key, ""), to.length);
		System.arraycopy(from, 0, to, 0, to.length);
	}

	/** Hex text as bytes, cut or zero-padded on the right to length. */
	private static byte[] hex(String s, int length) {
		byte[] b = new byte[length];
		for (int i = 0; i < length && 2 * i + 2 <= s.length(); i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	static Properties read(String dev) {
		Properties p = new Properties();
		try (Reader r = new FileReader(dev)) {
			p.load(r);
			return p;
		} catch (IOException e) {
			return null;
		}
	}

	/** Rewrites one key's line in the device file, keeping the others as they are. */
	private static void set(String dev, String key, String value) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(new File(dev).toPath())) {
			if (!line.trim().startsWith(key + "=")) {
				lines.add(line);
			}
		}
		lines.add(key + "=" + value);
		Files.write(new File(dev).toPath(), lines);
	}

	/** A reply under construction: big-endian fields of 1, 2 or 4 bytes. */
	private static class Bytes {
		private final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();

		Bytes add(int value, int size) {
			for (int i = size - 1; i >= 0; i--) {
				out.write(value >>> (8 * i));
			}
			return this;
		}

		byte[] toArray() {
			return out.toByteArray();
		}
	}
}
