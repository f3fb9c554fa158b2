/*
 * Stand-in for the native upload/download library of the SZT file server (sztfileupdown): serves
 * tcpfileupdown's native methods under Robolectric. It moves the files for real over TCP to the
 * file server that config.ini names (sztfileip, sztfileport), which here is stubs/FileServer.java:
 * "PUT" name length bytes, answered "OK"; "GET" name, answered found, length and bytes.
 */
package stubs;

import com.zalrofen.common.tcpfileupdown;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(tcpfileupdown.class)
public class ShadowTcpFileUpDown {
	static final String SZT_DIR = "/mnt/sdcard/szt/";
	static final int CONNECT_FAILED = 15000, NOT_ON_SERVER = 1;

	@Implementation
	protected int upfile() {
		return upload("sztfileip", "sztfileport");
	}

	/** Fetches the parameter file that config.ini's parname names into /mnt/sdcard/szt/. */
	@Implementation
	protected int downfile() {
		Properties cfg = config();
		String name = cfg.getProperty("parname", "");
		try (Socket s = connect(cfg, "sztfileip", "sztfileport")) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeUTF("GET");
			out.writeUTF(name);
			out.flush();
			DataInputStream in = new DataInputStream(s.getInputStream());
			if (!in.readBoolean()) {
				return NOT_ON_SERVER;
			}
			byte[] data = new byte[(int) in.readLong()];
			in.readFully(data);
			Files.write(new File(SZT_DIR + name).toPath(), data);
			return 0;
		} catch (IOException e) {
			return CONNECT_FAILED;
		}
	}

	/** Sends the trade file to the server at config.ini's ipKey and portKey; 0 once acknowledged. */
	static int upload(String ipKey, String portKey) {
		File trade = new File(ShadowSerialPort.TRADE_FILE);
		if (!trade.exists()) {
			return 0;
		}
		try (Socket s = connect(config(), ipKey, portKey)) {
			byte[] data = Files.readAllBytes(trade.toPath());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeUTF("PUT");
			out.writeUTF(trade.getName());
			out.writeLong(data.length);
			out.write(data);
			out.flush();
			return "OK".equals(new DataInputStream(s.getInputStream()).readUTF()) ? 0 : CONNECT_FAILED;
		} catch (IOException e) {
			return CONNECT_FAILED;
		}
	}

	private static Socket connect(Properties cfg, String ipKey, String portKey) throws IOException {
		Socket s = new Socket();
		s.connect(new InetSocketAddress(cfg.getProperty(ipKey, ""),
				Integer.parseInt(cfg.getProperty(portKey, "0"))), 3000);
		s.setSoTimeout(10000);
		return s;
	}

	private static Properties config() {
		Properties p = ShadowSerialPort.read(SZT_DIR + "config.ini");
		return p == null ? new Properties() : p;
	}
}
