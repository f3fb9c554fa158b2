/*
 * Shared setup for the tests. It removes and recreates the szt directory, writes and reads its
 * files as UTF-8, builds dev.ini, the reader's device file and config.ini, and starts FileServer
 * processes that clear() later destroys. Tests call clear() before and after each test, and call
 * server() first when a config() line must name its port.
 */
package com.cytalin.szt.api.impl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The /mnt/sdcard/szt files that the tests set up and remove, and the stand-in servers they start. */
final class SztFiles {
	static final String DIR = "/mnt/sdcard/szt/";
	/** The reader's device file: terminal 01 23 45 67 89, SAM 11..66, a card holding 10.00. */
	static final String READER = "terminalid=0123456789\nsamid=112233445566\nesamid=01020304050607080910\n"
			+ "esamuid=A1A2A3A4\nfwver=56312E3032\ndevicesn=5300000001\n";
	static final String CARD = "cardtype=02\ncardno=362345678\nbalance=1000\n";
	/**
	 * Static and shared by every test class; every process that server() starts goes here so
	 * clear() can destroy them all.
	 */
	private static final List<Process> servers = new ArrayList<>();

	private SztFiles() {
	}

	/** Stops the servers and empties /mnt/sdcard/szt. */
	static void clear() throws IOException {
		servers.forEach(Process::destroy);
		servers.clear();
		// Deleting and then recreating gives an empty directory whether or not it existed.
		// delete() removes children first because File.delete() fails on a non-empty directory.
		delete(new File(DIR));
		new File(DIR).mkdirs();
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		// listFiles() gives null for a plain file or a missing path, so the loop is skipped and
		// only the path itself is deleted.
		for (File c : children == null ? new File[0] : children) {
			delete(c);
		}
		f.delete();
	}

	static void write(String name, String text) throws IOException {
		File f = new File(DIR + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(DIR + name).toPath()), StandardCharsets.UTF_8);
	}

	/** Today's log file. */
	static String todaysLog() throws IOException {
		// The log name ends in today's date as yyyyMMdd, so the file read depends on when the test
		// runs.
		return read("logs/loghtyd.log." + new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	/** The reader with what lies on it, named in dev.ini. */
	static void reader(String text) throws IOException {
		write("reader", text);
		// dev.ini holds the reader file's absolute path, which the reader's shadow then opens as
		// the serial device.
		write("dev.ini", DIR + "reader");
	}

	/** config.ini: every server on 127.0.0.1 at a port nothing listens on, then these lines. */
	static void config(String... lines) throws IOException {
		// The port comes from a socket that is bound and closed at once, so nothing in the test
		// listens there. All three servers share this one port.
		String port = closedPort() + "";
		StringBuilder sb = new StringBuilder("esam=0\r\nipaddress=127.0.0.1\r\nhostip=127.0.0.1\r\nhostport=" + port
				+ "\r\nfileip=127.0.0.1\r\nfileport=" + port + "\r\nsztfileip=127.0.0.1\r\nsztfileport=" + port);
		for (String line : lines) {
			sb.append("\r\n").append(line);
		}
		write("config.ini", sb.toString());
	}

	static int closedPort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Starts stubs/FileServer.java (mode tcp or http) on a free port over dir; gives the port. */
	static int server(String mode, File dir) throws IOException {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/FileServer.java", mode, "0", dir.getPath()).redirectErrorStream(true).start();
		servers.add(p);
		// FileServer's first output line is "listening on N", and reading it blocks until the
		// server has bound, so the port is ready on return. If start-up fails, the merged error
		// output or a null line makes this throw.
		String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		return Integer.parseInt(line.substring("listening on ".length()));
	}
}
