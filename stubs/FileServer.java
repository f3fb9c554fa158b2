/*
 * Stand-in for the SZT and HTYD file servers and the HTYD config server, on loopback:
 *   java stubs/FileServer.java tcp PORT DIR    file server: stores what is sent in DIR and serves
 *                                             DIR's files ("PUT"/"GET", see ShadowTcpFileUpDown)
 *   java stubs/FileServer.java http PORT DIR   config server: serves DIR under /htydConfig/
 *                                             (csn/NAME, data/ESAM/NAME) and configini.do
 * PORT 0 takes a free port. The first line printed is "listening on PORT".
 * configini.do?reqCode=getConfig&esam=E answers the names in DIR/data/E/names.ini (csnname, farname,
 * pkname, licensename, parname, ininame; "" where absent), 404 for an ESAM with no folder;
 * reqCode=getLathCSN answers {"name": the newest file in DIR/csn/}.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FileServer {
	private static final String[] CONFIG_KEYS = { "csnname", "farname", "pkname", "licensename",
			"parname", "ininame" };

	public static void main(String[] args) throws IOException {
		File dir = new File(args[2]);
		dir.mkdirs();
		int port = Integer.parseInt(args[1]);
		if (args[0].equals("http")) {
			http(port, dir);
		} else {
			tcp(port, dir);
		}
	}

	private static void tcp(int port, File dir) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("listening on " + server.getLocalPort());
		while (true) {
			Socket s = server.accept();
			new Thread(() -> transfer(s, dir)).start();
		}
	}

	private static void transfer(Socket s, File dir) {
		try (s) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			String verb = in.readUTF();
			File f = new File(dir, new File(in.readUTF()).getName());
			if (verb.equals("PUT")) {
				byte[] data = new byte[(int) in.readLong()];
				in.readFully(data);
				Files.write(f.toPath(), data);
				out.writeUTF("OK");
			} else if (f.isFile()) {
				byte[] data = Files.readAllBytes(f.toPath());
				out.writeBoolean(true);
				out.writeLong(data.length);
				out.write(data);
			} else {
				out.writeBoolean(false);
			}
			out.flush();
		} catch (IOException e) {
			System.err.println("transfer failed: " + e);
		}
	}

	private static void http(int port, File dir) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/htydConfig/", ex -> {
			try (ex) {
				String path = ex.getRequestURI().getPath().substring("/htydConfig/".length());
				if (path.equals("configini.do")) {
					config(ex, dir);
				} else {
					File f = new File(dir, path);
					boolean inside = f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
					send(ex, inside && f.isFile() ? 200 : 404,
							inside && f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
				}
			}
		});
		server.start();
		System.out.println("listening on " + server.getAddress().getPort());
	}

	private static void config(HttpExchange ex, File dir) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		Map<String, String> json = new HashMap<>();
		if ("getLathCSN".equals(q.get("reqCode"))) {
			String newest = "";
			String[] names = new File(dir, "csn").list();
			for (String name : names == null ? new String[0] : names) {
				newest = name.compareTo(newest) > 0 ? name : newest;
			}
			json.put("name", newest);
		} else {
			String esam = new File(q.getOrDefault("esam", "")).getName();
			File esamDir = new File(dir, "data/" + esam);
			if (esam.isEmpty() || !esamDir.isDirectory()) {
				send(ex, 404, new byte[0]);
				return;
			}
			Properties names = new Properties();
			File namesFile = new File(esamDir, "names.ini");
			if (namesFile.isFile()) {
				try (FileReader r = new FileReader(namesFile)) {
					names.load(r);
				}
			}
			for (String key : CONFIG_KEYS) {
				json.put(key, names.getProperty(key, ""));
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : json.entrySet()) {
			sb.append(sb.length() == 0 ? "{" : ",").append('"').append(e.getKey()).append("\":\"")
					.append(e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		send(ex, 200, sb.append('}').toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
