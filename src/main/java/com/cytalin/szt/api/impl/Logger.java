/*
 * Writes messages to the Android log and appends them to a per-day file under the szt logs folder,
 * and can also append a full logcat dump to that file. Both methods build the file name from the
 * shared path fields plus today's date, so all of one day's entries go into one file.
 */
package com.cytalin.szt.api.impl;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志类
 *
 */
@SuppressLint({ "SimpleDateFormat", "SdCardPath" })
public class Logger {

	// dayFormat supplies the eight-digit year-month-day suffix of the file name; timeFormat stamps
	// each line that info writes.
	private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static String sztPath = "/mnt/sdcard/szt";
	private static String dirPath = sztPath+"/logs";

	private static String logFilePath = dirPath+"/loghtyd.log.";

	private Logger() {

	}
	
	public static void onCreateLogFile(){
		
		try {
			info("====start 导出日志 onCreateLogFile write log=======");
			// With -d, logcat dumps its buffered log and exits, so the read loop below ends once
			// the process output closes.
			Process p = Runtime.getRuntime().exec("logcat -d");
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(p.getInputStream()));

			StringBuilder log = new StringBuilder();
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				log.append(line + "\r\n");
			}
			bufferedReader.close();
			p.destroy();
			File file = new File(dirPath);
			if (!file.exists())
				file.mkdir();
			File logFile = new File(logFilePath + dayFormat.format(new Date()));
			if (!file.exists())
				file.createNewFile();
			PrintWriter writer = new PrintWriter(new FileWriter(logFile, true)); 
			writer.println(log.toString());
			writer.flush();

			writer.close();
			
			
		} catch (IOException e) {
			// The finally block still runs after this, so a failed export logs two end markers.
			info("=====end 导出日志  onCreateLogFile ex "+e.getMessage()+e.getCause()+"========");
			e.printStackTrace();
		}finally {
			info("=====end 导出日志  onCreateLogFile write log====");
		}
	
	}

	public synchronized static void info(String info) {
		PrintWriter writer = null;
		try {
			Log.i("htyd", info);
			File szt = new File(sztPath);
			if (!szt.exists())
				szt.mkdir();
			File file = new File(dirPath);
			if (!file.exists())
				file.mkdir();
			File logFile = new File(logFilePath + dayFormat.format(new Date()));
			if (!file.exists())
				file.createNewFile();
			writer = new PrintWriter(new FileWriter(logFile, true));
			// println adds its own line break after the explicit "\r\n", which leaves an empty
			// line between entries.
			writer.println(timeFormat.format(new Date())+"  " + info+ "\r\n");
			writer.flush();
		} catch (Exception e) {
			// Write failures are reported only to the Android log, and callers never see an
			// exception.
			Log.i("htyd", "====writeLog log ex "+e.getMessage()+"=====");
		} finally {
			if (writer != null)
				writer.close();
		}
	}
}
