/*
 * Loads key=value settings from config.ini in the szt folder on external storage and turns them
 * into a cached Cfg. On first load the file is created with default keys, and a fixed CSN file is
 * written beside it if that file is absent. Lookups go through get, which falls back to a default
 * and appends any missing key to the file, so the next load finds it. getDev reads the serial
 * device path from dev.ini in the same way, creating that file when it is missing.
 */
package com.zalrofen.serialport.common;

import android.annotation.SuppressLint;

import com.cytalin.szt.api.impl.Logger;
import com.zalrofen.serialport.entity.Cfg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SdCardPath")
public class InitLoad {

	/**
	 * Built by init and reused; getCfg calls init only while this is still null.
	 */
	private static Cfg cfg = null;

	/**
	 * init clears this before each reload, so keys removed from the file do not linger.
	 */
	private static Map<String, String> mapConfig = new HashMap<String, String>();

	public static Cfg getCfg() {
		if (cfg == null) {
			init();
		}
		return cfg;
	}

	public static void init() {
		mapConfig.clear();
		initLoad();
		cfg = new Cfg();
		cfg.setEsam(get("esam", "271000743"));
		cfg.setHostip(get("hostip", "203.0.113.1"));
		cfg.setHostport(get("hostport", "8080"));
		cfg.setPath(get("path", "/mnt/sdcard/szt/"));
		cfg.setFileip(get("fileip", "203.0.113.2"));
		// Integer.valueOf throws NumberFormatException on a non-numeric value, which leaves cfg
		// holding only the fields set before this line.
		cfg.setFileport(Integer.valueOf(get("fileport", "8800")));
		cfg.setHttp(Integer.valueOf(get("http", "0")));
	}
	
	public static String getDev(){
		File fileDir = new File("/mnt/sdcard/szt/");
		if (!fileDir.exists()) {
			Logger.info("创建 /mnt/sdcard/szt 文件夹");
			fileDir.mkdir();
		}
		Logger.info("读取 /mnt/sdcard/szt/dev.ini 文件");
		String reStr = "";
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			File dev_file = new File("/mnt/sdcard/szt/dev.ini");
			if (!dev_file.exists()) {
				dev_file.createNewFile();
				fw = new FileWriter(dev_file);
				bw = new BufferedWriter(fw);
				bw.write("/dev/tty02");
				bw.close();
				fw.close();
				return "/dev/tty02";
			}
			FileReader fr = new FileReader(dev_file);

			BufferedReader br = new BufferedReader(fr);
			String line = null;
			// Only the last non-empty line counts: for lines "/dev/ttyS1" then "/dev/tty02" the
			// result is "/dev/tty02", and a line of spaces passes the check but trims to "".
			while ((line = br.readLine()) != null) {
				if (line != null && !line.equals("")) {
					reStr = line.trim();
				}
			}
			br.close();
			fr.close();
		} catch (IOException e) {
			Logger.info("读取 /mnt/sdcard/szt/dev.ini 文件失败");
		}
		Logger.info("读取 /mnt/sdcard/szt/dev.ini 文件完成");
		return reStr;
	}

	/**
	 * 初始化配置文件
	 */
	public static int initLoad() {
		// Returns 0 after a full read and 1 if the file cannot be opened or read; after a failure
		// mapConfig may hold only some keys, and get supplies defaults for the rest.
		Logger.info("初始化配置文件 init ......");
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			File fileDir = new File("/mnt/sdcard/szt/");
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
			File config_file = new File("/mnt/sdcard/szt/config.ini");
			if (!config_file.exists()) {
				Logger.info("创建默认config.ini文件。");
				// Defaults are written only when the file is missing; this method leaves an
				// existing file unchanged.
				config_file.createNewFile();
				StringBuffer sb = new StringBuffer();
				String br = "\r\n";
				
				sb.append("ipaddress=203.0.113.3" + br);
				sb.append("port=7000" + br);
				sb.append("maxtimeout=10" + br);
				sb.append("onlinestatus=1" + br);
				sb.append("csnname=20151020000000.csn" + br);
				sb.append("farname=20141124160000.par" + br);
				sb.append("pkname=pk20130926.txt" + br);
				sb.append("licensename=lis000000020151224.dat" + br);
				sb.append("parname=20141124000000.par" + br);
				sb.append("islog=1" + br);
				sb.append("esam=271000743" + br);
				
				sb.append("hostip=203.0.113.1" + br);
				sb.append("hostport=8080" + br);
				sb.append("fileip=203.0.113.4" + br);
				sb.append("fileport=8700" + br);
				
				sb.append("sztfileip=203.0.113.3" + br);
				sb.append("sztfileport=8000" + br);
				
				sb.append("path=/mnt/sdcard/szt/" + br);
				sb.append("http=0");
				

				fw = new FileWriter(config_file);

				bw = new BufferedWriter(fw);

				bw.write(sb.toString());

				bw.close();
				fw.close();
			}
			Logger.info("初始化生成CSN文件....");
			// Runs on every load, but initCsn writes only when its file is absent.
			initCsn();
			
			FileReader fr = new FileReader(config_file);
			BufferedReader br = new BufferedReader(fr);
			String line = null;
			String[] keyValue = null;
			while ((line = br.readLine()) != null) {
				if (line != null && !line.equals("")
						&& line.indexOf("=") > -1) {
					// Only the text between the first and second "=" is kept, so "a=b=c" stores
					// "b", and "a=" stores "". A repeated key keeps its last value.
					keyValue = line.split("=", -1);

					mapConfig.put(keyValue[0], keyValue[1]);
				}
			}
			br.close();
			fr.close();
		} catch (FileNotFoundException e) {
			Logger.info("没有找到/mnt/sdcard/szt/config.ini文件。");
			return 1;
		} catch (IOException e) {
			Logger.info("读取/mnt/sdcard/szt/config.ini文件异常" + e.getMessage()
					+ e.getCause());
			return 1;
		}
		Logger.info("初始化配置文件 init 完成......");
		return 0;
	}

	public static String get(String key, String default_value) {

		// A key missing from the map, including before any load or after a failed one, gets the
		// default, which is also appended to config.ini; for example, get("http", "0") on a file
		// without http adds "http=0".
		String value = mapConfig.get(key);
		if (value == null) {
			FileWriter fw = null;
			try {
				File fileDir = new File("/mnt/sdcard/szt/");
				if (!fileDir.exists()) {
					fileDir.mkdir();
				}
				File config_file = new File("/mnt/sdcard/szt/config.ini");
				if (!config_file.exists()) {
					config_file.createNewFile();
				}
				fw = new FileWriter(config_file, true);
				// The leading line break keeps the new pair off the file's last line, which the
				// default file leaves unterminated.
				fw.write("\r\n" + key + "=" + default_value);
				fw.flush();
			} catch (IOException e) {
				Logger.info("创建 key=" + key + "value=" + default_value + "失败，"
						+ e.getMessage());
			} finally {
				if (fw != null) {
					try {
						fw.close();
					} catch (IOException e1) {
					}
				}
			}
			return default_value;
		}

		return value;

	}

	public static void initCsn() {		
		String csn = "2A5C5C63736E2E303DFFFFFFFFFF01312D010115752A1E012F2F2A";
		String dir = "/mnt/sdcard/szt";
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		FileOutputStream csnOut = null;
		try {
			// This file name matches the csnname entry in the default config.
			File csnFile = new File(dir + File.separator + "20151020000000.csn");
			if (!csnFile.exists()) {
				csnFile.createNewFile();
				csnOut = new FileOutputStream(csnFile);
				// raw CSN bytes decoded from the hex string
				csnOut.write(toStringHex(csn));
				csnOut.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try{
				if(csnOut!=null)
					csnOut.close();
			} catch (Exception e3) {
			}
		}

	}


	public static byte[] toStringHex(String s) {
		if (s == null)
			return null;
		s = s.trim();

		// Two hex digits per byte, and an odd trailing digit is dropped: "FF0A1" gives {-1, 10}. A
		// non-hex pair throws NumberFormatException.
		byte[] baKeyword = new byte[s.length() / 2];
		for (int i = 0; i < baKeyword.length; i++) {
			baKeyword[i] = (byte) (0xff & Integer.parseInt(
					s.substring(i * 2, i * 2 + 2), 16));
		}
		return baKeyword;
	}

}
