/*
 * Keeps crash reports in one append-only text file in the app's internal files dir, reached
 * through a single shared instance. saveExLog2Internal gathers memory, storage and stack-trace
 * details into one record and appends it. getLogContent returns the whole file, getLogFile tells
 * whether the file exists, and deleteLog drops every record at once. Saving, reading and deleting
 * are synchronized on the instance, so within it a read never overlaps a save.
 */
package com.cyvenex.ex;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.ralratia.util.Device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The crash log in the app's internal files dir: each report is one record of "key:value" lines,
 * the form ExCollector.initExInfoListFromLog reads back.
 */
public class ExFs {

	private static final String LOG_FILE_NAME = "ex_log.txt";

	/**
	 * Set by the first getInstance call; the Context given then is kept for every later caller,
	 * whatever Context they pass.
	 */
	private static ExFs instance = null;

	private final Context context;

	private ExFs(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so two threads racing on the first call still end up sharing one instance.
	 */
	public static synchronized ExFs getInstance(Context context) {
		if (instance == null) {
			instance = new ExFs(context);
		}
		return instance;
	}

	/**
	 * A fresh File for each call, with nothing cached, so deleteLog and the next save always agree
	 * on the path.
	 */
	private File logFile() {
		return new File(context.getFilesDir(), LOG_FILE_NAME);
	}

	/**
	 * Appends one record. eNum counts the throwable and its causes; the trace runs up to a line
	 * "}"; sdAvailableMem comes last, as its line closes the record.
	 */
	public synchronized void saveExLog2Internal(String uid, String userName, String extraInfo, Throwable e,
			String crashNode) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		StringWriter trace = new StringWriter();
		// printStackTrace also writes the "Caused by" sections, each line ending in a newline, so
		// the "}" appended below lands on a line of its own.
		e.printStackTrace(new PrintWriter(trace, true));
		int eNum = 0;
		// Walks the cause chain: an exception with one cause gives eNum 2, and a lone exception
		// gives 1.
		for (Throwable t = e; t != null; t = t.getCause()) {
			eNum++;
		}

		long sdMem = 0;
		long sdAvailableMem = 0;
		// With no mounted external storage both figures stay 0 instead of failing.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			StatFs sd = new StatFs(Environment.getExternalStorageDirectory().getPath());
			sdMem = sd.getTotalBytes();
			sdAvailableMem = sd.getAvailableBytes();
		}

		StringBuilder record = new StringBuilder();
		// The separator line carries the save time in milliseconds and opens every record.
		record.append("==========").append(System.currentTimeMillis()).append('\n');
		record.append("uid:").append(uid).append('\n');
		record.append("user_name:").append(userName).append('\n');
		// The extraInfo argument is stored under the key roleName.
		record.append("roleName:").append(extraInfo).append('\n');
		record.append("eType:").append(e.getClass().getName()).append('\n');
		record.append("eTrace:").append('\n');
		record.append(trace.toString());
		record.append("}").append('\n');
		record.append("eNum:").append(eNum).append('\n');
		record.append("crashMem:").append(mi.availMem).append('\n');
		record.append("crashNode:").append(crashNode).append('\n');
		record.append("totalMem:").append(mi.totalMem).append('\n');
		record.append("cpuName:").append(Device.getCpuName()).append('\n');
		record.append("isCrash:").append("true").append('\n');
		record.append("sdMem:").append(sdMem).append('\n');
		record.append("sdAvailableMem:").append(sdAvailableMem).append('\n');

		try {
			// Append mode, so earlier records stay until deleteLog; on an IOException the record
			// is only logged and is lost.
			FileWriter writer = new FileWriter(logFile(), true);
			writer.write(record.toString());
			writer.close();
		} catch (IOException ex) {
			ExUtils.printThrowableInfo(ex);
		}
	}

	/** The log's text, "" when there is none. */
	public synchronized String getLogContent() {
		File file = getLogFile();
		if (file == null) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			// Sized from the file's length at this moment; read returns -1 on an empty file, which
			// yields "".
			byte[] buffer = new byte[(int) file.length()];
			int read = in.read(buffer);
			in.close();
			return read > 0 ? new String(buffer, 0, read, "UTF-8") : "";
		} catch (IOException ex) {
			ExUtils.printThrowableInfo(ex);
			return "";
		}
	}

	/** The log file, null when there is no log. */
	public File getLogFile() {
		File file = logFile();
		return file.exists() ? file : null;
	}

	public synchronized void deleteLog() {
		// The boolean result is ignored, so deleting a log that is not there does nothing.
		logFile().delete();
	}
}
